/*
 * Immutable pairing of a String name with an int value, both set once in the constructor.
 */
package util.pair;

import androidx.annotation.NonNull;

public final class NameValuePair {

  private final String name;
  private final int value;

  public NameValuePair(@NonNull String name, int value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public int getValue() {
    return value;
  }
}
