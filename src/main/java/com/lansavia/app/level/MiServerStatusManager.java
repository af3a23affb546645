package com.lansavia.app.level;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton tracking whether the ad server is treated as UP or DOWN, based on how many timeouts
 * arrive within the recovery window.
 */
public class MiServerStatusManager {
	
	public enum ServerStatus {
	    UP,
	    DOWN
	}
	
	private MiServerStatusManager(MiApplicationLevelData miApplicationLevelData, MiServerStatusEntity miServerStatusEntity) {
		_MiApplicationLevelData = miApplicationLevelData;
		_MiServerStatusEntity = miServerStatusEntity;
	}
	
	public static MiServerStatusManager getInstance() {
		if (_instance == null) {
			synchronized (MiServerStatusManager.class) {
				if (_instance == null) {
					_instance = new MiServerStatusManager(
							MiApplicationLevelData.getInstance(),
							new MiServerStatusEntity());
				}
			}
		}

		return _instance;
	}
	
	/**
	 * Counts a timeout; the status turns DOWN once the count reaches the configured maximum.
	 */
	public void UpdateServerStatusParamsForTimeOut() {
		// Reads a cloned snapshot, so the check and the following increment are not atomic; two
		// threads can both pass this test, and the count can pass the maximum.
		if (Utility.GetCurrentTimeMillis() - GetMiServerStatusEntity().LastTimeoutTimeInMillis < MiApplicationLevelData.GetServerDownRecoveryTimeoutInMilliSec()) {
			IncreaseCurrentTimoutsAndUpdateTheLastTimeoutTime();

			if (GetMiServerStatusEntity().CurrentTimouts >= MiApplicationLevelData
					.GetMaxRetriesBeforeServerStatusDown()) {
				SetServerStatus(ServerStatus.DOWN);
			}
		} else {
			// Outside the recovery window the counter restarts at 1 and the last-timeout time is
			// reset to now.
			SetCurrentTimoutsAndUpdateTheLastTimeoutTime(1);
		}
	}
	
	/**
	 * Returns a copy under the read lock so callers cannot change the shared entity.
	 */
	public MiServerStatusEntity GetMiServerStatusEntity() {
		
		_Lock.readLock().lock();
		try {
			return _MiServerStatusEntity.Clone();
		}
		finally {
			_Lock.readLock().unlock();
		}
	}
	
	/**
	 * Switches back to UP lazily on read, once more than the recovery timeout has passed since the
	 * last timeout.
	 */
	public ServerStatus GetServerStatus() {
		
		// This first field read happens outside the lock.
		if(_MiServerStatusEntity.ServerStatusCurrentValue == ServerStatus.DOWN &&
				Utility.GetCurrentTimeMillis() - GetMiServerStatusEntity().LastTimeoutTimeInMillis > MiApplicationLevelData.GetServerDownRecoveryTimeoutInMilliSec()) {
			SetServerStatus(ServerStatus.UP);
		}
		
		// acquire a read lock
		// blocks if a write lock is acquired
		_Lock.readLock().lock();
		try {
			return _MiServerStatusEntity.ServerStatusCurrentValue;
		}
		finally {
			//make sure to unlock no matter what!
			_Lock.readLock().unlock();
		}
	}
	
	/**
	 * A write lock is required so readers never see a half-updated entity.
	 */
	public void SetServerStatus(ServerStatus staus) {
		
		_Lock.writeLock().lock();
		_MiServerStatusEntity.ServerStatusCurrentValue = staus;
		_Lock.writeLock().unlock();
	}
	
	public void SetMiServerStatusEntity(MiServerStatusEntity miServerStatusEntity) {
		_Lock.writeLock().lock();
		_MiServerStatusEntity = miServerStatusEntity;
		_Lock.writeLock().unlock();
	}
	
	/**
	 * Both fields change under one write lock so readers see them together.
	 */
	public void IncreaseCurrentTimoutsAndUpdateTheLastTimeoutTime() {
		
		_Lock.writeLock().lock();
		_MiServerStatusEntity.CurrentTimouts++;
		_MiServerStatusEntity.LastTimeoutTimeInMillis = Utility.GetCurrentTimeMillis();
		_Lock.writeLock().unlock();
	}
	
	public void SetCurrentTimoutsAndUpdateTheLastTimeoutTime(int val) {
		
		_Lock.writeLock().lock();
		_MiServerStatusEntity.CurrentTimouts = val;
		_MiServerStatusEntity.LastTimeoutTimeInMillis = Utility.GetCurrentTimeMillis();
		_Lock.writeLock().unlock();
	}
	
	private static ReadWriteLock _Lock = new ReentrantReadWriteLock();
	
	/**
	 * Static although set through the constructor; every instance shares one entity.
	 */
	private static MiServerStatusEntity _MiServerStatusEntity;
	private static MiApplicationLevelData _MiApplicationLevelData;
	private static volatile MiServerStatusManager _instance = null;
	
	
}
