/*
 * Runnable that calls a static MessageManager report method chosen by reportType, passing the
 * stored manager and context.
 */
package com.tencent.android.tpush.service.message;

import android.content.Context;

import com.tencent.android.tpush.logging.Logger;

class ReportTask implements Runnable {
	final MessageManager manager;
	Context context;
	int reportType;
	public ReportTask(MessageManager messagemanager,Context context,int reportType)
	{
		manager = messagemanager;
		this.context = context;
		this.reportType = reportType;
	}
	
	@Override
	public void run()
	{
		// Type 1 calls reportMessage with null, type 2 calls reportTime with -1L; any other value
		// only logs.
		switch(reportType)
		{
			case 1: 
				MessageManager.reportMessage(manager, context, null);
				break;
			case 2:
				MessageManager.reportTime(manager, context, -1L);
				break;
			default:
				Logger.log("MessageManager","unknown report type");
				break;
		}
	}
}
