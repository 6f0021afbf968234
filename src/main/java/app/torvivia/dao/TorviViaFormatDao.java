/*
 * Declares storing a widget format holder, observing all stored formats as live data, and finding
 * formats by component ids.
 */
package app.torvivia.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.hyper.model.WidgetFormatHolder;

public interface TorviViaFormatDao {

    void insert(WidgetFormatHolder torviViaFormat);

    LiveData<List<WidgetFormatHolder>> observeTorviViaFormats();

    List<WidgetFormatHolder> findByComponentIds(List<String> componentIds);
}
