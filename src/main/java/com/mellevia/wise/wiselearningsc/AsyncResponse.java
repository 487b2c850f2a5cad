/*
 * Callback contract: processFinish receives a finished task's string output.
 */
package com.mellevia.wise.wiselearningsc;

public interface AsyncResponse {
    public void processFinish(String output);
}
