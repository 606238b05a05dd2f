/*
 * Serializable record of a followed user's profile, location and address fields, built either
 * empty or through the all-fields constructor.
 */
package com.jalvaza.entity;

import java.io.Serializable;

public class CareUserEntity  implements Serializable {

	private static final long serialVersionUID = 1L;

	public int 		_id;
	public String 	userid;
	public long 	faceid;
	public byte 	usertype;
	public String 	username;
	public byte 	gender;
	public byte 	careorfans;
	public String	mineuser;
	public byte     wGender;
	public double	dwLongitude;//哪个我关注的用户在哪个地方的经纬度
    public double	dwLatitude;
    public String	city;//哪个我关注的用户的城市
    public String   fan;//我关注的用户
	public double   distance; //我关注的用户与我自己的距离
    public String	distanceStr;//关注人的距离str
    /**
     * countryName and locality start as empty strings only with the no-argument constructor; the
     * full constructor overwrites them with whatever is passed, including null.
     */
    public String	countryName = "";
    public String	adminArea;
    public String	locality = "";//临近的城市
    public String	thoroughfare;//我关注的人地址


    public CareUserEntity(){

    }

	/**
	 * Copies each of its 18 arguments into the field of the same name, in declaration order;
	 * distanceStr is not among them and keeps its default until set directly.
	 */
	public CareUserEntity(int _id, String userid, long faceid, byte usertype,
						  String username, byte gender, byte careorfans, String mineuser, byte wGender,
						  double dwLongitude, double dwLatitude, String city, String fan, double distance,
						  String countryName, String adminArea, String locality, String thoroughfare) {
		this._id        		= _id;
		this.userid     		= userid;
		this.faceid 			= faceid;
		this.usertype   		= usertype;
		this.username 			= username;
		this.gender 			= gender;
		this.careorfans 		= careorfans;
		this.mineuser			= mineuser;
		this.wGender	        = wGender;
		this.dwLongitude	    = dwLongitude;
		this.dwLatitude		    = dwLatitude;
		this.city				= city;
		this.fan 				= fan;
		this.distance 			= distance;
		this.countryName 		= countryName;
		this.adminArea 			= adminArea;
		this.locality			= locality;
		this.thoroughfare 		= thoroughfare;
	}
}
