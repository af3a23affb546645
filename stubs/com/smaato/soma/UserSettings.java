/* Stand-in for the Smaato SOMA SDK (no registry serves it): the user's profile for targeting; the app gives none. */
package com.smaato.soma;

public class UserSettings {
}
