/*
 * Declares a raw DFBase subclass holding only an empty nested interface.
 */
package com.fendelia.lib.dialog;

public class AlertDialog extends DFBase {

    public interface IAlertListener{}
}
