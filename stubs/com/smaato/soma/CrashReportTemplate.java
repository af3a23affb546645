/* Stand-in for the Smaato SOMA SDK (no registry serves it): runs a step and keeps its failure from the caller. */
package com.smaato.soma;

import android.util.Log;

public abstract class CrashReportTemplate {
    public abstract Object process() throws Exception;

    /** process()'s result, or null when it failed; the failure is logged. */
    public final Object execute() {
        try {
            return process();
        } catch (Throwable t) {
            Log.e("SOMA", "failed: " + getClass().getSimpleName(), t);
            return null;
        }
    }
}
