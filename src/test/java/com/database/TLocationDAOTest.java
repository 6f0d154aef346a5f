/*
 * Robolectric tests of TLocationDAO's create, read, update and delete calls. Each test adds rows
 * through saved and then checks the counts and rows that the DAO returns. The expected counts
 * assume that every test starts with an empty table.
 */
package com.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvelia.design.netsdk.entity.TLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TLocationDAOTest {

    /**
     * Each test instance builds its own DAO on Robolectric's application.
     */
    private final TLocationDAO dao = new TLocationDAO(RuntimeEnvironment.getApplication());

    /**
     * Only address and latitude are set, so longitude is stored as 0.0.
     */
    private TLocation saved(String address, double latitude) {
        TLocation location = new TLocation();
        location.setAddress(address);
        location.setLatitude(latitude);
        dao.save(location);
        return location;
    }

    /** save, the queries, update, saveOrUpdate, the deletes and getCount. */
    @Test
    public void crud() {
        TLocation beijing = saved("北京", 39.9);
        saved("上海", 31.2);
        assertEquals(2, dao.getCount());
        // queryById gives a single match, or null when no row matches.
        assertEquals(39.9, dao.queryById("address", "北京").getLatitude(), 0);
        assertNull(dao.queryById("address", "广州"));
        beijing.setLatitude(40);
        // update returns the number of rows changed, here the one Beijing row.
        assertEquals(1, dao.update(beijing));
        assertEquals(40, dao.query("address", "北京").get(0).getLatitude(), 0);
        TLocation guangzhou = new TLocation();
        guangzhou.setAddress("广州");
        // The first saveOrUpdate inserts a row and the second updates that same row, so queryAll
        // still finds 3 rows.
        assertTrue(dao.saveOrUpdate(guangzhou));
        guangzhou.setLongitude(113.3);
        assertTrue(dao.saveOrUpdate(guangzhou));
        assertEquals(3, dao.queryAll().size());
        assertEquals(113.3, dao.queryById("address", "广州").getLongitude(), 0);
        assertEquals(1, dao.delete(guangzhou));
        assertEquals(1, dao.deleteById("address", "上海"));
        // By now only the Beijing row is left, so deleteAll removes 1 row.
        assertEquals(1, dao.deleteAll());
        assertEquals(0, dao.getCount());
    }

    /** deleteById removes one of two matches, deleteListById all; query(map) ANDs its entries. */
    @Test
    public void deletesAndMapQuery() {
        saved("北京", 39.9);
        saved("北京", 40);
        saved("上海", 40);
        Map<String, Object> map = new HashMap<>();
        map.put("address", "北京");
        // The Integer 40 matches the row saved with 40.0. Only the second Beijing row meets both
        // entries.
        map.put("latitude", 40);
        assertEquals(1, dao.query(map).size());
        // With two Beijing rows, deleteById removes just one of them.
        assertEquals(1, dao.deleteById("address", "北京"));
        assertEquals(1, dao.query("address", "北京").size());
        saved("北京", 41);
        // The remaining Beijing row plus the new one at 41 make 2, and both are removed, leaving
        // only Shanghai.
        assertEquals(2, dao.deleteListById("address", "北京"));
        assertEquals(1, dao.getCount());
    }
}
