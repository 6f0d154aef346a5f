/*
 * Declares generic persistence operations for one entity type: saving, updating, deleting by id,
 * attribute or instance, counting, and querying all rows, by one attribute or by several attribute
 * values.
 */
package com.database;

import java.util.List;
import java.util.Map;

public interface TDAO<T> {

    public int save(T t);

    public int update(T t);

    public int deleteById(String idName, String idValue);

    /**
     * 通过 ID 删除全部
     */
    public int deleteListById(String idName, String idValue);

    public int delete(T t);

    public int deleteAll();

    public T queryById(String idName, String idValue);

    public long getCount();

    public List<T> queryAll();

    public List<T> query(String attributeName, String attributeValue);

    public List<T> query(Map<String, Object> map);

    public boolean saveOrUpdate(T t);

}
