/*
 * Static helpers that show server error dialogs and build the "learn more" help link used by the
 * add-server screen. handleServerError normalises a deep link's server URL and records it in
 * lastServerUrl. It then either calls the listener directly for code 1 or shows a dialog whose
 * buttons call the listener. showErrorDialog picks a dialog theme, shows nothing when the network
 * is down or the code is 1 or 2, and otherwise sets title, message and buttons by code.
 * buildLearnMoreLink turns error text into a span that opens the help page.
 */
package com.ralrerix.android.hyper.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.deeplink.DeepLinkObject;

import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;

public class ServerErrorDialogs {

  /**
   * Set on every handleServerError call, first to the raw deep link URL and then to the stripped
   * one; it stays null when the deep link has no URL.
   */
  static String lastServerUrl = "";

  public interface ServerErrorListener {
    void onServerSelected(DeepLinkObject deepLinkObject);

    void onCancel();
  }

  public interface SimpleDialogCallback {
    void onConfirm();
  }
  /**
   * Synchronized on the class, so concurrent calls and their writes to lastServerUrl run one at a
   * time. A null URL or listener returns after lastServerUrl is recorded, and no callback is made.
   * Code 1 skips the dialog and selects the server directly; other codes use theme 0.
   */
  public static synchronized void handleServerError(Context context, DeepLinkObject deepLinkObject, int errorCode, ServerErrorListener listener) {
    String serverUrlExistingSession = deepLinkObject.getServerUrl();
    lastServerUrl = deepLinkObject.getServerUrl();
    if (serverUrlExistingSession == null || listener == null) {
      return;
    }

    serverUrlExistingSession = stripHyperPrefix(serverUrlExistingSession);
    lastServerUrl = serverUrlExistingSession;
    // The deep link object is changed in place, so the listener receives the stripped URL.
    deepLinkObject.setServerUrl(serverUrlExistingSession);

    if (errorCode == 1) {
      listener.onServerSelected(deepLinkObject);
    } else {
      // Only the default case adds a Cancel button; every other code shows a single positive
      // button.
      showErrorDialog(context, errorCode, 0, (dialogInterface, i) -> onServerDialogClick(listener, deepLinkObject, dialogInterface, i));
    }
  }

  public static void showSimpleDialog(Context context, int errorCode, SimpleDialogCallback callback) {
    // Code 12 gets the default theme (flag 0); any other code gets the
    // AlertDialogForNoCardsEnabled style (flag 1).
    int themeFlag = errorCode == 12 ? 0 : 1;
    showErrorDialog(context, errorCode, themeFlag, (dialogInterface, i) -> onSimpleDialogClick(callback, dialogInterface, i));
  }

  /**
   * The positive button selects the server; any other button cancels, and both paths dismiss
   * first.
   */
  private static void onServerDialogClick(ServerErrorListener listener, DeepLinkObject deepLinkObject, DialogInterface dialogInterface, int i) {
    if (i == AlertDialog.BUTTON_POSITIVE) {
      dialogInterface.dismiss();
      listener.onServerSelected(deepLinkObject);
    } else {
      dialogInterface.dismiss();
      listener.onCancel();
    }
  }

  /**
   * Only the positive button reaches the callback; other buttons run nothing here.
   */
  private static void onSimpleDialogClick(SimpleDialogCallback callback, DialogInterface dialogInterface, int which) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      dialogInterface.dismiss();
      callback.onConfirm();
    }
  }


  /**
   * When the text contains the learn-more string, the span runs from its first occurrence to the
   * end and is clickable, blue and normal weight. For example, with "Failed. " before it, the span
   * starts at index 8. Otherwise the whole text is clickable but not recoloured.
   */
  public static SpannableString buildLearnMoreLink(Context context, String str) {
    final SpannableString spannableStr = new SpannableString(str);
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        String helpCenterSite = "https://help.example/producthelp/Current/en-us/Content/troubleshoot_mobile.htm";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpCenterSite));
        context.startActivity(intent);
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Drops the underline that ClickableSpan draws by default while keeping the link colour.
        ds.setUnderlineText(false);
      }
    };

    if (str != null && str.contains(context.getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING))) {
      spannableStr.setSpan(clickableSpan, str.indexOf(context.getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING)),
          str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primaryBlue)),
          str.indexOf(context.getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING)),
          str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableStr.setSpan(new StyleSpan(Typeface.NORMAL),
          str.indexOf(context.getResources().getString(R.string.HYPER_LEARN_MORE_ERROR_HANDLING)),
          str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    } else {
      spannableStr.setSpan(clickableSpan, 0, spannableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannableStr;
  }

  public static String stripHyperPrefix(String str) {
    String hypermobile = "hypermobile";
    return str.startsWith(hypermobile) ? str.substring(19) : str;
  }

  public static void showErrorDialog(Context context, int errorCode, int dialogTheme, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder;
    // Any theme value other than 1 builds a default-styled dialog.
    switch (dialogTheme) {
      default:
        builder = new AlertDialog.Builder(context);
        break;

      case 0:
        builder = new AlertDialog.Builder(context);
        break;

      case 1:
        builder = new AlertDialog.Builder(context, R.style.AlertDialogForNoCardsEnabled); // for no cards enabled screen
        break;
    }

    // codes 1 and 2 show no dialog
    if (!HyperApp.getInstance().isNetworkConnected() ||
        errorCode == 1 ||
        errorCode == 2) {
      // While offline no code shows a dialog, so listeners get neither onServerSelected nor
      // onCancel.
      return;
    }

    // Java matches cases whatever the position of default. Any code without its own case, such as
    // 6, gets the different-URL dialog with Connect and Cancel. Codes 10 and 11 set a custom title
    // layout as well as a title, and code 3 cannot be cancelled.
    switch (errorCode) {
      case 10:
        View customTitle = LayoutInflater.from(context).inflate(R.layout.layout_server_error_error_handling_dialog, null);
        builder.setCustomTitle(customTitle);
        builder.setTitle(R.string.SERVER_ERROR_DIALOG_TITLE);
        builder.setMessage(R.string.CONNECT_TO_NEWER_ENV);
        builder.setPositiveButton(R.string.HYPER_GOT_IT_CAPITAL, listener);
        builder.show();
      break;

      case 11:
        builder.setCustomTitle(LayoutInflater.from(context).inflate(R.layout.layout_server_error_error_handling_dialog, null));
        builder.setTitle(R.string.SERVER_ERROR_DIALOG_TITLE);

        builder.setMessage(R.string.SERVER_UNREACHABLE_DIALOG_MESSAGE);
        builder.setPositiveButton(R.string.HYPER_GOT_IT_CAPITAL, listener);
        builder.show();
        break;

      default:
        builder.setTitle(R.string.dialog_title_different_url);
        builder.setMessage(R.string.dialog_message_different_url);
        builder.setPositiveButton(R.string.connect, listener);
        builder.setNegativeButton(R.string.CANCEL, listener);
        builder.show();
        break;

      case 3:
        builder.setMessage(R.string.dialog_message_change_environment);
        builder.setPositiveButton(R.string.HYPER_LOG_IN, listener);
        builder.setCancelable(false);
        builder.show();
        break;

      case 5:
        builder.setTitle(R.string.dialog_title_session_exists);
        builder.setMessage(R.string.dialog_message_session_exists);
        builder.setPositiveButton(R.string.HYPER_OK, listener);
        builder.show();
        break;

      case 4:
        builder.setMessage(R.string.dialog_message_cannot_change_environment);
        builder.setPositiveButton(R.string.HYPER_OK, listener);
        builder.show();
        break;
      case 12:
        builder.setMessage(R.string.ERROR_CERTIFICATE_PINNING_DIALOG);
        builder.setPositiveButton(R.string.HYPER_OK, listener);
        builder.show();
        break;
    }
  }

  /**
   * Uses code 12, so the dialog has the default theme; the empty callback makes OK just dismiss
   * it.
   */
  public static void showCertificatePinningDialog(Context context) {
    showSimpleDialog(context, 12, () -> {});
  }
}
