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
        // The entity class is read from the subclass's generic superclass, so this only works from
        // a subclass that fixes T, as TLocationDAO does.
        Type genType = getClass().getGenericSuperclass();
        // Instantiating TDaoSupport directly makes the superclass plain Object rather than a
        // ParameterizedType, so this cast throws ClassCastException.
        entityClass = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];
        this.context = context;
    }

    @Override
    public int save(T t) {

        // The single entity is wrapped in a one-element collection so it goes through LitePal's
        // batch save.
        Collection<T> tList = new ArrayList<T>();
        tList.add(t);
        DataSupport.saveAll(tList);
        // Always reports one saved record; the result of saveAll is not checked.
        return 1;
    }

    @Override
    public int update(T t) {



        return 0;
    }

    @Override
    public int deleteById(String idName, String idValue) {
        return 0;
    }

    @Override
    public int deleteListById(String idName, String idValue) {
        return 0;
    }

    @Override
    public int delete(T t) {
        return 0;
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public T queryById(String idName, String idValue) {
        return null;
    }

    @Override
    public long getCount() {
        return 0;
    }

    @Override
    public List<T> queryAll() {
        return null;
    }

    @Override
    public List<T> query(String attributeName, String attributeValue) {
        return null;
    }

    @Override
    public List<T> query(Map<String, Object> map) {
        return null;
    }

    @Override
    public boolean saveOrUpdate(T t) {
        return false;
    }


}
