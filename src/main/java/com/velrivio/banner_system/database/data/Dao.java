/*
 * Generic persistence contract for one entity type, implemented by BannerDao for banners.
 */
package com.velrivio.banner_system.database.data;

import java.util.List;

public interface Dao<T> {
    long save(T entity);
    void update(T entity);
    void delete(T entity);
    T getFromId(long id);
    List<T> getAll();

}
