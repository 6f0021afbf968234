package codes;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;

/**
 * DelimiterType enumerates the delimiter pairs of the compressed code map format. Each type has
 * a primary character, which indicates sub-levels beneath the current node, and a secondary
 * character, which indicates the completion of the current level.
 */
@Beta
@GwtCompatible
public enum DelimiterType {

  /**
   * The delimiter characters must all be distinct, because fromCode returns the first type that
   * owns a character and the parser tests each character against all four.
   */
  PRIVATE(':', ','),
  REGISTRY('!', '?');

  private final char primaryChar;
  private final char secondaryChar;

  private DelimiterType(char primaryChar, char secondaryChar) {
    this.primaryChar = primaryChar;
    this.secondaryChar = secondaryChar;
  }

  /**
   * Get the DelimiterType enum corresponding to the given character code.
   *
   * @param delimiterChar The character command code
   * @return DelimiterType
   * @throws IllegalArgumentException if there is no enum corresponding to the given character code
   */
  static DelimiterType fromCode(char delimiterChar) {
    // A linear scan over two constants is enough, and a character that belongs to neither pair
    // falls through to the exception.
    for (DelimiterType delimiterType : values()) {
      if ((delimiterType.getPrimaryChar() == delimiterChar) ||
          (delimiterType.getSecondaryChar() == delimiterChar)) {
        return delimiterType;
      }
    }
    throw new IllegalArgumentException("No enum corresponding to given code: " + delimiterChar);
  }

  char getPrimaryChar() {
    return primaryChar;
  }

  char getSecondaryChar() {
    return secondaryChar;
  }

}
