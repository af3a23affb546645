/* Stand-in for the Smaato SOMA SDK (no registry serves it): its debug trace, off in a release. */
package com.smaato.soma.debug;

public class Debugger {
    public static void methodStart(Object marker) {
    }
}
