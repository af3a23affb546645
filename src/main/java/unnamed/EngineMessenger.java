package unnamed;

import android.util.SparseBooleanArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * EngineMessenger is a wrapper around the private sendMessage methods of the WebViewCore.
 */
public class EngineMessenger
{
	/**
	 * Calls the target's declared sendMessage methods by reflection; every failure is dropped
	 * silently.
	 */
	private final Object target;
	private final Class targetClass;
	private static final Logger LOG = new Logger();

	/**
	 * Stores the target and its class.
	 */
	public EngineMessenger(Object target)
	{
		this.target = target;
		// The target must be non-null, since its class is read right away.
		this.targetClass = target.getClass();
	}

	/**
	 * Sends message 124 with the default argument -2.
	 */
	public final void sendDefault()
	{
		try
		{
			// Only methods declared on the target's own class are found, not inherited ones.
			Method m = targetClass.getDeclaredMethod("sendMessage", int.class,
					int.class, int.class);
			m.setAccessible(true);
			// Sends 124 with -2 as first argument and 0 as second.
			m.invoke(target, 124, -2, 0);
		} catch (NoSuchMethodException e)
		{
			// message not sent
		} catch (SecurityException e)
		{
			// message not sent
		} catch (IllegalAccessException e)
		{
			// message not sent
		} catch (IllegalArgumentException e)
		{
			// message not sent
		} catch (InvocationTargetException e)
		{
			// message not sent
		}
	}

	/**
	 * 
	 * @param action
	 *            The first argument of message 124
	 */
	public final void sendCommand(final int action)
	{
		// Note: This is expensive
		final String sendInfo = "send ok " + targetClass.getName();
		// Builds labels for each declared method that are never used, but getDeclaredMethods still
		// costs a full scan.
		Method[] methods = targetClass.getDeclaredMethods();
		for (Method method : methods)
		{
			final String methodInfo = "method " + method.getName();
		}

		try
		{
			Method m = targetClass.getDeclaredMethod("sendMessage", int.class,
					int.class, int.class);
			m.setAccessible(true);
			// Same message as sendDefault, with the caller's action as first argument.
			m.invoke(target, 124, action, 0);
		} catch (NoSuchMethodException e)
		{
			// message not sent
		} catch (SecurityException e)
		{
			// message not sent
		} catch (IllegalAccessException e)
		{
			// message not sent
		} catch (IllegalArgumentException e)
		{
			// message not sent
		} catch (InvocationTargetException e)
		{
			// message not sent
		}
	}

	/**
	 * Sends the selection matrix of index -> boolean to the WebViewCore.
	 * 
	 * @param selection
	 */
	public final void sendSelection(final int action,
			final SparseBooleanArray selection)
	{
		try
		{
			// The four-argument sendMessage carries the selection as an object payload.
			Method m = targetClass.getDeclaredMethod("sendMessage", int.class,
					int.class, int.class, Object.class);
			m.setAccessible(true);
			// Sends 123 with the action and selection; the selection object is passed as is.
			m.invoke(target, 123, action, 0, selection);
		} catch (NoSuchMethodException e)
		{
			// message not sent
		} catch (SecurityException e)
		{
			// message not sent
		} catch (IllegalAccessException e)
		{
			// message not sent
		} catch (IllegalArgumentException e)
		{
			// message not sent
		} catch (InvocationTargetException e)
		{
			// message not sent
		}
	}
}
