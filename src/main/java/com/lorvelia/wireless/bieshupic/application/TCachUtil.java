/*
 * Holds one static, mutable list of TListdata that every caller in the process shares.
 */
package com.lorvelia.wireless.bieshupic.application;

import com.lorvelia.design.netsdk.entity.villa.TListdata;

import java.util.ArrayList;
import java.util.List;

public class TCachUtil {
    public static List<TListdata> datas = new ArrayList<TListdata>();
}
