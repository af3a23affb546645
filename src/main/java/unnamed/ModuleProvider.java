/*
 * Value provider that returns the parent loader's cached entry for the task's module.
 */
package unnamed;

final class ModuleProvider extends ValueProviderBase {

	private ModuleLoaderTask task;
	
	ModuleProvider(ModuleLoaderTask task) {
		this.task = task;
	}

	@Override
	public Object load() {
		
		return task.parent.cache.get(task.module);
		
	}

}
