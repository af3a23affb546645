/*
 * Final checked subtype of BridgeException that carries only a message string.
 */
package unnamed;

public final class BridgeStateException extends BridgeException
{

	private static final long serialVersionUID = -1981859349177343776L;

	public BridgeStateException(String s)
	{
		super(s);
	}
}
