/*
 * Writes queued preference changes on one background thread started by the first getDataTask call.
 * putPreference wraps a batch in a Task and appends it to a queue guarded by this object's
 * monitor. run takes tasks in order, blocking while the queue is empty, and executes each one. A
 * task writes every entry with the Preferences put method matching its type and then flushes once.
 */
package com.draveno.framework.data;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.draveno.gdx.util.Logger;

class DataTask implements Runnable{

	private static DataTask dataTast=null;
	private Logger log=Logger.gdx(Logger.NONE);
	private Array<Task> tasks=new Array<DataTask.Task>(8);

	public DataTask() {
		log.debug("DataTask create");
	}

	@Override
	public void run() {
		log.debug("DataTask start");
		Task task;
		while((task=getTask())!=null)
			task.execute();
		log.debug("DataTask end");
	}
	public void putPreference(Preferences preferences,Array<Data.DataVal> dataVals){
		addTask(new Task(preferences,dataVals));
	}
	public class Task{

		private Preferences preferences;
		private Array<Data.DataVal> dataVals;
		public Task(Preferences preferences,Array<Data.DataVal> dataVals) {
			this.preferences=preferences;
			this.dataVals=dataVals;
		}
		public void execute(){
			String key;
			Class<?> type;
			for(int i=0;i<dataVals.size;i++){
				Data.DataVal dataVal=dataVals.get(i);
				type=dataVal.type;
				key=dataVal.key;
				// Entries whose type is none of the five handled classes are skipped.
				if(type==Integer.class){
					preferences.putInteger(key, dataVal.intValue);
					log.debug("DataTask execute put key="+key+", type="+type+", value="+dataVal.intValue);
				}else if(type==Boolean.class){
					preferences.putBoolean(key, dataVal.boolValue);
					log.debug("DataTask execute put key="+key+", type="+type+", value="+dataVal.boolValue);
				}else if(type==Long.class){
					preferences.putLong(key, dataVal.longValue);
					log.debug("DataTask execute put key="+key+", type="+type+", value="+dataVal.longValue);
				}
				else if(type==Float.class){
					preferences.putFloat(key, dataVal.floatValue);
					log.debug("DataTask execute put key="+key+", type="+type+", value="+dataVal.floatValue);
				}
				else if(type==String.class){
					preferences.putString(key, dataVal.stringValue);
					log.debug("DataTask execute put key="+key+", type="+type+", value="+dataVal.stringValue);
				}
			}
			preferences.flush();
		}
	}

	/**
	 * If the wait is interrupted while the queue is still empty, null is returned and run ends,
	 * which stops the thread.
	 */
	private synchronized Task getTask(){
		try {
			while(tasks.size==0) wait();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//按提交顺序执行，保证后保存的值最后写入
		return tasks.size==0?null:tasks.removeIndex(0);
	}
	private synchronized void addTask(Task task){
		tasks.add(task);
		// Wakes the worker if it is waiting in getTask.
		notify();
	}
	public synchronized boolean noTask(){
		return tasks.size==0;
	}

	public static DataTask getDataTask() {
		if(dataTast==null){
			dataTast=new DataTask();
			new Thread(dataTast).start();
		}
		return dataTast;
	}

}
