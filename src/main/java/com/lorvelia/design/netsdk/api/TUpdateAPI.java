/*
 * Adds no members of its own to TBaseAPI.
 */
package com.lorvelia.design.netsdk.api;

import com.lorvelia.design.netsdk.basenet.TBaseAPI;

public class TUpdateAPI extends TBaseAPI{

}
