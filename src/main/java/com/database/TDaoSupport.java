/*
 * Implements the generic DAO on LitePal's static DataSupport API. Class-wide calls such as
 * counting, finding and bulk deletes use the entity class captured at construction. Instance
 * operations cast the entity to DataSupport, so T must extend it. queryById and deleteById build
 * on the single-attribute query and take its first match.
 */
package com.database;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class TDaoSupport<T> implements TDAO<T> {

    private Class<T> entityClass;
    private Context context;

    public TDaoSupport(Context context) {
        // Reads the type argument from the superclass, so this works only when a subclass fixes T,
        // as TLocationDAO does; a direct new TDaoSupport has no ParameterizedType superclass and
        // the cast fails.
        Type genType = getClass().getGenericSuperclass();
        entityClass = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
        this.context = context;
    }

    @Override
    public int save(T t) {

        // Wraps the single entity in a one-element batch for saveAll; the count returned is fixed
        // at 1.
        Collection<T> tList = new ArrayList<T>();
        tList.add(t);
        DataSupport.saveAll(tList);
        return 1;
    }

    @Override
    public int update(T t) {
        DataSupport model = (DataSupport) t;
        // An entity that was never saved is not inserted here and gives 0; a saved one is updated
        // by its LitePal base id.
        return model.isSaved() ? model.update(model.getBaseObjId()) : 0;
    }

    @Override
    public int deleteById(String idName, String idValue) {
        T t = queryById(idName, idValue);
        // Deletes only the first match of the id query; deleteListById removes every matching row.
        return t == null ? 0 : delete(t);
    }

    @Override
    public int deleteListById(String idName, String idValue) {
        return DataSupport.deleteAll(entityClass, idName + " = ?", idValue);
    }

    @Override
    public int delete(T t) {
        return ((DataSupport) t).delete();
    }

    @Override
    public int deleteAll() {
        return DataSupport.deleteAll(entityClass);
    }

    @Override
    public T queryById(String idName, String idValue) {
        List<T> list = query(idName, idValue);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public long getCount() {
        return DataSupport.count(entityClass);
    }

    @Override
    public List<T> queryAll() {
        return DataSupport.findAll(entityClass);
    }

    @Override
    public List<T> query(String attributeName, String attributeValue) {
        return DataSupport.where(attributeName + " = ?", attributeValue).find(entityClass);
    }

    @Override
    public List<T> query(Map<String, Object> map) {
        // 所有条件用 and 连接, 值作为绑定参数
        List<String> conditions = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        // Index 0 is reserved for the where clause and filled in after the loop; the later entries
        // are bind values in map iteration order, e.g. {name=a, age=3} gives ["name = ? and age =
        // ?", "a", "3"], and a null value becomes "null".
        conditions.add(null);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            where.append(where.length() == 0 ? "" : " and ").append(entry.getKey()).append(" = ?");
            conditions.add(String.valueOf(entry.getValue()));
        }
        conditions.set(0, where.toString());
        return DataSupport.where(conditions.toArray(new String[0])).find(entityClass);
    }

    @Override
    public boolean saveOrUpdate(T t) {
        return ((DataSupport) t).save();
    }


}
