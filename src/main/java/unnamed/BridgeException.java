/*
 * Checked exception that carries only a message; BridgeStateException extends it.
 */
package unnamed;

public class BridgeException extends Exception
{

	private static final long serialVersionUID = -3900204194491633131L;

	public BridgeException(String s)
	{
		super(s);
	}
}
