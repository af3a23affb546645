/*
 * Lazily created singleton that maps control ids to MiAdController instances, creating and caching
 * a controller the first time an id is requested.
 */
package lansavia.android.sdk;

import com.lansavia.adcontroller.MiAdController;

import java.util.Hashtable;

public class AdControllersContainer 
{
	private volatile static AdControllersContainer _instance = null;  
	private static Hashtable<String, MiAdController> _adControllersHT = null;
	
	private AdControllersContainer()
	{
		_adControllersHT = new Hashtable<String, MiAdController>();  
	}
	
	public static AdControllersContainer getInstance() 
	{
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// other threads.
		if(_instance == null)
		{        
			synchronized (AdControllersContainer.class) 
			{
				if(_instance == null)
				{
					_instance = new AdControllersContainer();
				}
			}
		}
        
		return _instance;
	}
    
	public MiAdController GetMiAdControllerById(String controlId)
	{
		MiAdController res = null;
		
		// A null id returns null; a new id creates and stores a controller, so later calls with
		// the same id get that same controller.
		if (controlId != null)
		{
			if (_adControllersHT.containsKey(controlId))
				res = _adControllersHT.get(controlId);
			else
			{
				res = new MiAdController(controlId);
				_adControllersHT.put(controlId, res);
			}
		}
		
		return res;
	}
	
	public static boolean Contains(String controlId)
	{
		// The table is built by the constructor, so getInstance must have run before this static
		// method is called.
		return _adControllersHT.containsKey(controlId); 
	}
}
