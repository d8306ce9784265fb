/*
 * Hit-tests a touch point against eight 3D objects. SetMyObjects loads each object's median point
 * and max point from Medians. QueryObjects projects both points to window coordinates with
 * gluProject and returns the index of the first object whose box around the median holds the
 * touch, or -1. SetMyObjects must run first, or the rows are null. Projections are written into
 * two static buffers that each call reuses.
 */
package com.mirilor.extended;

import android.opengl.GLU;

public class SelectMyObject
{
  /**
   * ShowWeather stays 0 in this class; Median and Max index the second dimension of MyObjects.
   */
  private static int ShowWeather=0;
  private static int Median=0;
  private static int Max=1;
  private  static float [] MedianwinCords ={0.0f,0.0f,0.0f};
  private  static float [] MaxwinCords ={0.0f,0.0f,0.0f};
  private static int MyObjectsCount=8;
  /**
   * Indexed as [object][0 = median, 1 = max][x, y, z].
   */
  private  static float [][][] MyObjects=new float [MyObjectsCount][2][3];  
  
  public static void SetMyObjects()
  {
	  MyObjects[0][0] = Medians.getInfoTabMedian();
	  MyObjects[0][1] = Medians.getInfoTabMax();
	  
	  MyObjects[1][0]=Medians.getWeatherRefreshTabMedian();
	  MyObjects[1][1]=Medians.getWeatherRefreshMax();
	  
	  MyObjects[2][0]=Medians.getNowMedian();
	  MyObjects[2][1]=Medians.getNowMax();
	  
	  MyObjects[3][0]=Medians.getThreeHMedian();
	  MyObjects[3][1]=Medians.getThreeHMax();
	  
	  MyObjects[4][0]=Medians.getSixHMedian();
	  MyObjects[4][1]=Medians.getSixHMax();
	  
	  MyObjects[5][0]=Medians.getNineHMedian();
	  MyObjects[5][1]=Medians.getNineHMax();
	  
	  MyObjects[6][0]=Medians.getTwelveHMedian();
	  MyObjects[6][1]=Medians.getTwelveHMax();
	  
	  MyObjects[7][0]=Medians.getanalyticMedian();
	  MyObjects[7][1]=Medians.getanalyticMax();
  }
  
  public static int QueryObjects(float [] MyTouch,float [] modelView,float [] modelProjection,int [] viewPort)
  {
	  int result= -1 ;
	  // The loop stops at the first hit, so a lower index wins where boxes overlap.
	  for(int i=0;i<MyObjectsCount;i++)
	  {
		  result=ObjectTouched(i,MyObjects[i][Median],MyObjects[i][Max],MyTouch,modelView,modelProjection,viewPort);
		  if(result==i)
		  break;
	  }
	  return result;
  }
  
  private static int ObjectTouched(int object, 
		  						   float [] myMedian , 
		  						   float[] MyMax , 
		  						   float [] MyTouch,
		  						   float [] modelView,
		  						   float [] modelProjection,
		  						   int [] viewPort)
  {
	   GLU.gluProject(myMedian[0], myMedian[1], myMedian[2], modelView, 0, modelProjection, 0, viewPort, 0, MedianwinCords, 0);
	   GLU.gluProject(MyMax[0], MyMax[1], MyMax[2], modelView, 0, modelProjection, 0, viewPort, 0, MaxwinCords, 0);
	   // The box is symmetric about the median: a median at (100,200) and max at (140,230) give
	   // ranges 40 and 30, so a touch at (70,220) (distances 30 and 20) hits. MyTouch must use the
	   // same window coordinates as gluProject, whose y grows upward from the viewport bottom.
	   float myRangeX=Math.abs(MedianwinCords[0] - MaxwinCords[0]);
	   float myRangeY=Math.abs(MedianwinCords[1] - MaxwinCords[1]);
	   float MyClickX=Math.abs(MedianwinCords[0] - MyTouch[0]  );
	   float MyClickY=Math.abs(MedianwinCords[1] - MyTouch[1]  );
	   return ( MyClickX <= myRangeX && MyClickY <= myRangeY ) ? object : -1;
  } 
  
  public static int showWeather()
  {
	  return ShowWeather;
  }
}
