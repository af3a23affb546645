/*
 * Runnable that builds an AdModule reflectively from the given constructor. It passes the loader's
 * context, executor, settings value and config, plus a ModuleProvider, and stores the result in
 * the holder.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class ModuleLoaderTask implements Runnable {

	final Ad2 module;
	final ModuleLoader parent;
	private ModuleHolder holder;
	private Constructor constructor;
		
	ModuleLoaderTask(final ModuleLoader parent, final Ad2 module, final Constructor constructor, final ModuleHolder holder) {
		this.parent = parent;
		this.module = module;
		this.constructor = constructor;
		this.holder = holder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			
			final AdModule mA = (AdModule) constructor.newInstance(new Object[] {
					parent.context,
					new ModuleProvider(this),
					parent.executor,
					parent.settings.getValue(),
					parent.config
			});
			
			holder.module = mA;
			
		} catch (InstantiationException e) {
			// module could not be loaded
		} catch (IllegalAccessException e) {
			// module could not be loaded
		} catch (InvocationTargetException e) {
			// module could not be loaded
		}
		finally {
			// Released in finally, so the holder is freed whether or not construction succeeded;
			// on failure holder.module stays unset.
			holder.release();
		}
	}
}
