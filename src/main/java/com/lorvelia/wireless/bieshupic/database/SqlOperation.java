/*
 * Saves, checks and deletes TListdata rows keyed by pid through LitePal's DataSupport, and shows a
 * short Toast after saving or deleting; queryAllSqlData returns every stored row.
 */
package com.lorvelia.wireless.bieshupic.database;

import android.content.Context;
import android.widget.Toast;

import com.lorvelia.design.netsdk.entity.villa.TListdata;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 用于 sql的操作
 */
public class SqlOperation {

	public static final String KEY = "";

	/**
	 * 保存数据
	 */
	public void saveSqlData(Context context, int pid, String filename, String title,int height,int width) {
		TListdata table = new TListdata();
		table.setPid(pid);
		table.setFilename(filename); 
		table.setTitle(title);
		table.setHeight(height);
		table.setWidth(width);
		table.save();
		if ( table.save()) {
			Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true when at least one row has this pid; a null or empty result gives false.
	 */
	public boolean querySqlData(int pid) {
		List<TListdata> list = DataSupport.where("pid="+pid).find(TListdata.class);
		if (list==null || list.isEmpty()) {
			return false;
		}
		return true;
	}

	public void delectSqlData(Context context,int pid) {

		// Deletes every row with this pid, then shows the Toast whether or not any row matched.
		DataSupport.deleteAll(TListdata.class, "pid="+pid);
		Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * 查询全部数据
	 * @return
	 */
	public static List<TListdata> queryAllSqlData() {
		return DataSupport.findAll(TListdata.class);
	}

}
