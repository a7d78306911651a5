/*
 * Provides static location helpers: one copies the platform's current coordinate fix, and one
 * estimates the ground distance in whole metres between two longitude/latitude points. It also
 * holds a shared instance that can be set, and start runs that object's run on a new thread.
 */
package com.draveno.majianggz.task;

import com.draveno.majianggz.Platform;

public class TaskCoordinateProcess implements Runnable{
	private static final double DEF_2PI = 6.28318530712;
	private static final double DEF_PI = 3.14159265359;
	private static final double DEF_PI180 = 0.01745329252;
	private static final double DEF_R =6370693.5;
	
	private static volatile TaskCoordinateProcess instance = null;  

	public void start(){
		new Thread(this).start();
	}

	@Override
	public void run() {
	}
	
	/**
	 * Copies the platform's location fix into coor ([0] longitude, [1] latitude); without a fix
	 * coor stays as it is.
	 */
	public static void getCoordinate(double[] coor){
		double[] fix = Platform.getInstance().getCoordinate();
		if (fix != null)
			System.arraycopy(fix, 0, coor, 0, 2);
	}
	
	/**
	 * 获取两个经纬度坐标间距离
	 * 
	 * @param oriLongitude
	 *            经度
	 * @param oriLatitude
	 *            纬度
	 * @param desLongitude
	 * @param desLatitude
	 * @return 距离,米
	 */
	public static double getDistance(double oriLongitude, double oriLatitude,
			double desLongitude, double desLatitude) {
		double ew1, ns1, ew2, ns2;
		double distance;
		ew1 = oriLongitude * DEF_PI180;
		ns1 = oriLatitude * DEF_PI180;
		ew2 = desLongitude * DEF_PI180;
		ns2 = desLatitude * DEF_PI180;
		// Wraps the longitude gap across the ±180° line. For example, 179 and -179 differ by 358°,
		// which is more than π in radians, so dew becomes 2π minus that, which is 2°.
		double dew = ew1 - ew2;
		if (dew > DEF_PI)
			dew = DEF_2PI - dew;
		else if (dew < -DEF_PI) 
			dew = DEF_2PI + dew;
		// Uses a flat approximation, with the east-west gap scaled by the cosine of the origin
		// latitude.
		double dx = DEF_R * Math.cos(ns1) * dew;
		double dy = DEF_R * (ns1 - ns2);
		distance = Math.sqrt(dx * dx + dy * dy);
		return Math.ceil(distance);
	}

	public static void setInstance(TaskCoordinateProcess instance) {
		TaskCoordinateProcess.instance = instance;
	}

	public static TaskCoordinateProcess getInstance() {
		return instance;
	}

}
