/*
 * Drives the libGDX application lifecycle through a single shared instance that owns scene
 * switching. pushScene, popScene and setScene only store the wanted scene type in nextScene.
 * render then makes the switch at the start of the next frame, hiding the old scene and showing
 * the one obtained from SceneManager. sceneRecord is a stack of scene types that popScene walks
 * back through. Lifecycle callbacks go to the current scene, and any throwable from a frame is
 * written to a local log file before the application exits.
 */
package com.draveno.framework;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.scene.SceneManager;

import java.io.PrintWriter;

public class Director implements ApplicationListener {
	private static Director director=null;
	private Array<Class<? extends Scene>> sceneRecord=new Array<Class<? extends Scene>>();
	private Class<? extends Scene> nextScene=null;
	private Scene nowScene=null;
	/**
	 * 进入框架
	 * @param config	框架配置
	 */
	public static Director newDirector(DirectorConfig config){
		// Only the first call builds the instance; later calls return it and ignore their config
		// argument.
		if(director==null)
			director=new Director(config);
		return director;
	}

	public static Director getDirector(){
		return director;
	}

	private final DirectorConfig config;
	private final SceneManager sceneManager;
	private Director(DirectorConfig config){
		this.config=config;
		sceneManager=new SceneManager(
				config.standardWidth,
				config.standardHegiht,
				config.DEVELOP_MODE);
	}

	/**
	 * 框架配置,配置存放于configString中
	 */
	public void setFrameWorkConfig(String key,String value) {
		if(config.configString==null)
			config.configString=new ObjectMap<String, String>();
		config.configString.put(key, value);
	}
	/**
	 * 压入场景
	 * @param sceneType	场景的类型
	 */
	public void pushScene(Class<? extends Scene> sceneType){
		// Only one scene change can be pending per frame; a second request before render consumes
		// the first is logged and dropped, and nothing is recorded for it.
		if(nextScene!=null)
			Gdx.app.error("Director", "pushScene : nextScene != null");
		else{
			sceneRecord.add(sceneType);
			nextScene=sceneType;
			Gdx.app.log("Director", "pushScene "+sceneType.getName());
		}
	}
	/**
	 * 弹出场景
	 */
	public void popScene(){
		// The bottom record is kept, so popScene never leaves the app without a scene to return
		// to; with no record (only the main scene set at create) there is nothing to pop.
		if(sceneRecord.size<=1)
			Gdx.app.error("Director", "popScene : sceneRecord.size <= 1");
		else if(nextScene!=null)
			Gdx.app.error("Director", "popScene : nextScene != null");
		else{
			//删除记录
			sceneRecord.pop();//删除当前的场景记录
			//设置下一个场景
			nextScene=sceneRecord.peek();
			Gdx.app.log("Director", "popScene nextScene="+nextScene.getName());
		}
	}
	/**
	 * 设置场景，不添加场景记录
	 * @param sceneType	场景的类型
	 */
	public void setScene(Class<? extends Scene> sceneType){
		if(nextScene!=null)
			Gdx.app.error("Director", "setScene : nextScene != null");
		else{
			// Unlike pushScene the record stack is left unchanged, so popScene works on the
			// records as they were before this call.
			nextScene=sceneType;
			Gdx.app.log("Director", "setScene "+sceneType.getName());
		}
	}
	/**
	 * 删除一个场景记录。场景记录用于退出场景时恢复前一个场景
	 */
	public void deleteRecord(){
		if(sceneRecord.size==0)
			Gdx.app.error("Director", "deleteRecord : sceneRecord.size == 0");
		else
			sceneRecord.pop();
	}
	/**
	 * 添加一个场景记录
	 */
	public void addRecord(Class<? extends Scene> sceneType){
		sceneRecord.add(sceneType);
	}
	/**
	 * 清空场景记录
	 */
	public void clearRecord(){
		sceneRecord.clear();
	}
	/**
	 * 销毁一个场景
	 */
	public void destoryScene(Class<? extends Scene> sceneType){
		sceneManager.destroyScene(sceneType);
	}
	@Override
	public void render(){
		try{
			// The old scene is hidden and the new one shown between frames. The new scene is given
			// the current screen size because resize calls only reach the scene that was current
			// at the time.
			if(nextScene!=null){
				if(nowScene!=null)
					nowScene.hide();
				nowScene=sceneManager.getScene(nextScene);
				nowScene.show();
				nowScene.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				nextScene=null;
			}
			if(nowScene!=null)
				nowScene.render(Gdx.graphics.getDeltaTime());
		}catch(Throwable e){
			handleError(e);
		}
	}
	//当前application出现异常时调用
	public void handleError(Throwable e){
		e.printStackTrace();
		FileHandle file=Gdx.files.local("log");
		// The writer appends, so reports from earlier crashes are kept; each report is one line of
		// platform and version data followed by the stack trace.
		PrintWriter writer=new PrintWriter(file.writer(true, "UTF-8"));
		writer.append(
				"type="+Gdx.app.getType()+
				",deviceVersion="+Gdx.app.getVersion()+
				",versionFrameWork="+config.versionFrameWork+
				",versionCore="+config.getConfig("versionCore")+
				",versionProject="+config.getConfig("versionProject")+
				"\n");
		e.printStackTrace(writer);
		writer.close();
		Gdx.app.exit();
	}
	@Override
	public void pause() {
		if(nowScene!=null)
			nowScene.pause();
	}
	@Override
	public void resume() {
		if(nowScene!=null)
			nowScene.resume();
	}
	@Override
	public void resize(int width, int height) {
		if(nowScene!=null)
			nowScene.resize(width, height);
	}
	@Override
	public void dispose() {
		if(nowScene!=null)
			nowScene.dispose();
	}
	@Override
	public void create() {
		// The main scene from the config becomes pending and is shown on the first render.
		Gdx.input.setCatchBackKey(true);
		setScene(config.scene);
	}
}
