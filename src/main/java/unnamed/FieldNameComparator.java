/*
 * Orders reflected fields alphabetically by name using String.compareTo; the ContextAwareWebView
 * argument is ignored.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Comparator;

final class FieldNameComparator implements Comparator<Field>
{
	FieldNameComparator(final ContextAwareWebView webView)
	{
		
	}

	@Override
	public final int compare(final Field a, final Field b)
	{
		return a.getName().compareTo(b.getName());
	}
}
