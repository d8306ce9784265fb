/*
 * Holds a title, a detail text and a drawable id for one row; toString joins the three with single
 * spaces.
 */
package com.mirilor.extended;

public class RowData 
{
	protected String mTitle,mDetail;
	protected int mDrawable;
	public RowData(String title,String detail,int drawable)
	{
		mTitle=title;
		mDetail=detail;
		mDrawable=drawable;
	}
	@Override
	public String toString()
	{
		return mTitle+" "+mDetail+" "+mDrawable;
	}
}
