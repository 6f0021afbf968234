package codes;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Queues;

import java.util.Deque;

@GwtCompatible
final class CodeMapParser {
  private static final Joiner joiner = Joiner.on("");

  /**
   * Parses the current code-map segment:
   * <ol type="A">
   * <li>Read the characters before the delimiter commands. These characters, combined with
   *   the segments currently on the segment stack represent a full API code in the code map.</li>
   * <li>Read the delimiter command. If it is a primary delimiter, read and parse the next segment
   *   (recursively). If it is a secondary delimiter, return from this call.</li>
   * </ol>
   *
   * @param segmentStack Stack containing partial code segments
   * @param encodedString The encoded code map to parse
   * @param parseStartIndex The index of {@code encodedString} corresponding to the start of the
   *     current segment
   * @param pathsBuilder The builder to which any parsed full paths should be added
   * @return The number of characters consumed in this call to parseSegment
   */
  private static int parseSegment(Deque<CharSequence> segmentStack, CharSequence encodedString,
      int parseStartIndex, ImmutableMap.Builder<String, DelimiterType> pathsBuilder) {
    int parserIndex;
    // If the input ends without a delimiter, this stays at the last character read, so that
    // character decides whether a path is recorded.
    char delimiterChar = '\0';
    int charSequenceLength = encodedString.length();

    // Read characters until we come across a delimiter command
    for (parserIndex = parseStartIndex; parserIndex < charSequenceLength; parserIndex++) {
      delimiterChar = encodedString.charAt(parserIndex);
      // The '&' character also ends a segment. Because it is neither a primary nor a secondary
      // delimiter, the parser then descends into child segments as it does for a primary one.
      if ((delimiterChar == '&') ||
          (delimiterChar == DelimiterType.REGISTRY.getSecondaryChar()) ||
          (delimiterChar == DelimiterType.REGISTRY.getPrimaryChar()) ||
          (delimiterChar == DelimiterType.PRIVATE.getPrimaryChar()) ||
          (delimiterChar == DelimiterType.PRIVATE.getSecondaryChar())) {
        break;
      }
    }

    // push segment (not including the delimiter) onto the stack
    segmentStack.push(reverse(encodedString.subSequence(parseStartIndex, parserIndex)));

    // The '&' separator ends a segment but records no path, so only the four pair characters
    // produce a map entry.
    if ((delimiterChar == DelimiterType.REGISTRY.getSecondaryChar()) ||
        (delimiterChar == DelimiterType.REGISTRY.getPrimaryChar()) ||
        (delimiterChar == DelimiterType.PRIVATE.getPrimaryChar()) ||
        (delimiterChar == DelimiterType.PRIVATE.getSecondaryChar())) {
      // create a path that is segments of the code map tree
      String fullPath = joiner.join(segmentStack);

      // only add non-empty paths to the map
      if (fullPath.length() > 0) {
        // ImmutableMap.Builder rejects a duplicate key when build() is called, so the same full
        // path cannot appear twice in the encoded input.
        pathsBuilder.put(fullPath, DelimiterType.fromCode(delimiterChar));
      }
    }

    parserIndex++;    // move past the delimiter

    // Unless the delimiter closes the current level, read the child segments
    if ((delimiterChar != DelimiterType.REGISTRY.getSecondaryChar()) &&
        (delimiterChar != DelimiterType.PRIVATE.getSecondaryChar())) {

      // keep reading child segments until one ends with a closing delimiter
      while (parserIndex < charSequenceLength) {
        // The child returns the number of characters it consumed, so parserIndex lands on the
        // character right after the child's own delimiter.
        parserIndex += parseSegment(segmentStack, encodedString, parserIndex, pathsBuilder);

        // When the child consumed the rest of the input, parserIndex equals the length here, and
        // charAt throws StringIndexOutOfBoundsException.
        if ((encodedString.charAt(parserIndex) == DelimiterType.REGISTRY.getSecondaryChar()) ||
            (encodedString.charAt(parserIndex) == DelimiterType.PRIVATE.getSecondaryChar())) {
          parserIndex++;    // move past the closing delimiter
          break;
        }
      }
    }

    // Every call pushes exactly once and pops exactly once, so the stack depth always matches the
    // recursion depth.
    segmentStack.pop();   // pop the current segment from the stack so we can go back up a level

    // The return value counts the delimiter that was moved past, so callers can add it straight to
    // their own index.
    return parserIndex - parseStartIndex;
  }

  /**
   * Parse an encoded code map string and build a map of string paths to DelimiterType to which those
   * paths correspond in the code map tree.
   *
   * @param encodedCodeMap The escaped code map string to parse
   * @return A map of string paths within the code map tree to their corresponding DelimiterType
   */
  static ImmutableMap<String, DelimiterType> parse(CharSequence encodedCodeMap) {
    ImmutableMap.Builder<String, DelimiterType> pathsBuilder = ImmutableMap.builder();
    int encodedMapLength = encodedCodeMap.length();
    int parseStartIndex = 0;
    Deque<CharSequence> segmentStack;

    // each top-level segment is parsed with a fresh segment stack
    while (parseStartIndex < encodedMapLength) {
      // Each top-level call pops its own segment before returning, so a fresh stack starts empty
      // just as the previous one ended.
      segmentStack = Queues.newArrayDeque();
      parseStartIndex += parseSegment(segmentStack, encodedCodeMap, parseStartIndex, pathsBuilder);
    }

    return pathsBuilder.build();
  }

  /**
   * Reverse a character sequence
   * @param cs A character sequence
   * @return The reverse of the character sequence
   */
  private static CharSequence reverse(CharSequence cs) {
    return new StringBuilder(cs).reverse();
  }
}
