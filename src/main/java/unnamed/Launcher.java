/*
 * Contract for something started after an exit event, given a mode, a completion callback and the
 * screen orientation.
 */
package unnamed;

public interface Launcher {
    public boolean isEnabled();
    public void launch(AfterExitAction mode, Callback callback);
    public void setOrientation(int orientation); 
}
