/*
 * Declares a message view type whose nested enum gives a message's three send states.
 */
package com.caldeza.im.presentation.viewfeatures;

public interface MessageView {

  public static enum Status {
    NORMAL, SENDING, ERROR
  };
}
