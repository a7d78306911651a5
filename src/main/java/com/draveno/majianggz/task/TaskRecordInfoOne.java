/*
 * Fetches the log of one game from the server's /system/gameLog endpoint, using the game number,
 * the configured type and the current user's token. The reply is parsed into RepGameOne with a
 * libGDX Json whose readValue is overridden. The override resolves an object's "class" field,
 * falling back to Class.forName when no tag is registered, and coerces numbers, booleans and
 * strings into the requested type. On success the parsed reply goes to setResult; otherwise the
 * server's result text goes to setErrMsg. RepGame.getInit turns a player's stored list of longs
 * into ints.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ArrayReflection;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.draveno.framework.net.Http;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.net.RepUser;
import com.draveno.majianggz.ui.Loading;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class TaskRecordInfoOne extends Loading.NetworkTask {
	/**
	 * Set once in the constructor and read later when doTask runs; volatile makes the value
	 * visible to whichever thread runs the task.
	 */
	private volatile int gameNo;

	public TaskRecordInfoOne(int gameNo) {
		super();
		this.gameNo = gameNo;
	}

	@Override
	protected void doTask() {
		// Any failure, including a network error or a parse error thrown by the Json reader, is
		// replaced by one fixed error message after the stack trace is printed.
		try {
			getRepBackOne();
		} catch (Exception e) {
			e.printStackTrace();
			setErrMsg("获取对局信息失败");
		}
	}

	private void getRepBackOne() {
		String result = new Http().url(
				DataProfile.getData().getAddr() + "/system/gameLog").method(
				"GET")
				.param("type", "" + DataConfig.TYPE)
				.param("gameNo", "" + gameNo)
				.param("token", DataUser.getData().getToken())
				.sendForString();
		// A new Json is built for every call, so no reader state is kept between requests.
		RepGameOne rep = getJson().fromJson(RepGameOne.class, result);
		if (rep.success) {
			setResult(rep);
		} else {
			// When success is false, the server's own result string becomes the error message.
			setErrMsg(rep.result);
		}
	}

	private Json getJson() {
		Json json = new Json() {
			@Override
			public <T> T readValue(Class<T> type, Class elementType,
					JsonValue jsonData) {
				T result = null;
				if (jsonData == null)
					result = null;
				else {
					if (jsonData.isObject()) {
						// getClass() here is the anonymous subclass, never Json.class, so the
						// "class" field of every JSON object is read.
						String className = getClass().equals(Json.class) ? null
								: (jsonData.getString("class", null));
						if (className != null) {
							// A tag registered on this Json wins; otherwise the name is loaded
							// directly, without initializing the class, and used only if it is
							// assignable to the requested type.
							Class<T> named = getClass(className);
							if (named == null && type != null
									&& type != Object.class) {
								try {
									Class<?> found = Class.forName(className,
											false, TaskRecordInfoOne.class
													.getClassLoader());
									if (ClassReflection.isAssignableFrom(type,
											found))
										named = (Class<T>) found;
								} catch (ClassNotFoundException ex) {
									// A class name that cannot be loaded aborts the whole parse as
									// a SerializationException.
									throw new SerializationException(ex);
								}
							}
							if (named != null)
								type = named;
						}
						// With no type known, the raw JsonValue tree is returned as the result.
						if (type == null) {
							result = (T) jsonData;
							return result;
						}
						// A collection written as an object keeps its elements under "items"; the
						// code then falls through to the array handling below.
						if (Collection.class.isAssignableFrom(type))
							jsonData = jsonData.get("items");
						else {
							Serializer<T> serializer = null;
							if (serializer != null) {
								result = serializer.read(this, jsonData, type);
								return result;
							} else if (type == String.class
									|| type == Integer.class
									|| type == Boolean.class
									|| type == Float.class
									|| type == Long.class
									|| type == Double.class
									|| type == Short.class
									|| type == Byte.class
									|| type == Character.class
									|| ClassReflection.isAssignableFrom(
											Enum.class, type)) {
								// Boxed primitives and enums written as objects carry their value
								// under a "value" key.
								result = readValue("value", type, jsonData);
								return result;
							} else {
								Object instance = newInstance(type);
								if (instance instanceof Serializable) {
									((Serializable) instance).read(this, jsonData);
									result = (T) instance;
									return result;
								} else if (instance instanceof ObjectMap) {
									ObjectMap map = (ObjectMap) instance;
									result = (T) map;
									// Map-like targets take each child's JSON name as the key and
									// read the child as elementType.
									for (JsonValue child = jsonData.child; child != null; child = child.next)
										map.put(child.name, readValue(
												elementType, null, child));
									return result;
								} else if (instance instanceof ArrayMap) {
									ArrayMap map = (ArrayMap) instance;
									result = (T) map;
									for (JsonValue child = jsonData.child; child != null; child = child.next)
										map.put(child.name, readValue(
												elementType, null, child));
									return result;
								} else if (instance instanceof Map) {
									Map map = (Map) instance;
									result = (T) map;
									for (JsonValue child = jsonData.child; child != null; child = child.next)
										map.put(child.name, readValue(
												elementType, null, child));
									return result;
								} else {
									result = (T) instance;
									// Plain classes are filled field by field; because unknown
									// fields are ignored (set below), extra keys in the reply do
									// not fail the parse.
									readFields(instance, jsonData);
									return result;
								}
							}
						}
					}

					if (type != null) {
						Serializer<T> serializer = null;
						if (serializer != null) {
							result = serializer.read(this, jsonData, type);
							return result;
						}
					}
					if (jsonData.isArray()) {
						// An untyped JSON array becomes a libGDX Array.
						if (type == null || type == Object.class)
							type = (Class<T>) Array.class;
						if (ClassReflection.isAssignableFrom(Array.class, type)) {
							Array array;
							if (type == Array.class) {
								array = new Array();
								result = (T) array;
							} else {
								array = (Array) newInstance(type);
								result = (T) array;
							}
							for (JsonValue child = jsonData.child; child != null; child = child.next)
								array.add(readValue(elementType, null, child));
							return result;
						}
						if (ClassReflection.isAssignableFrom(Queue.class, type)) {
							Queue queue;
							if (type == Queue.class) {
								queue = new Queue();
								result = (T) queue;
							} else {
								queue = (Queue) newInstance(type);
								result = (T) queue;
							}
							for (JsonValue child = jsonData.child; child != null; child = child.next)
								queue.addLast(readValue(elementType, null,
										child));
							return result;
						}
						if (ClassReflection.isAssignableFrom(Collection.class,
								type)) {
							Collection collection;
							// An interface type such as List cannot be instantiated, so an
							// ArrayList stands in for it.
							if (type.isInterface())
								collection = new ArrayList();
							else
								collection = (Collection) newInstance(type);

							result = (T) collection;

							for (JsonValue child = jsonData.child; child != null; child = child.next)
								collection.add(readValue(elementType, null, child));
							return result;
						}
						if (!type.isArray())
							throw new SerializationException(
									"Unable to convert value to required type: "
											+ jsonData
											+ " ("
											+ type.getName()
											+ ")");
						Class<?> componentType = type.getComponentType();
						// For example, a requested long[] with JSON [1,2] creates a long[2], and
						// each child is read as long.
						if (elementType == null)
							elementType = componentType;

						T javaArray = (T) ArrayReflection.newInstance(
								componentType, jsonData.size);
						result = javaArray;
						int i = 0;
						for (JsonValue child = jsonData.child; child != null; child = child.next)
							ArrayReflection.set(javaArray, i++, readValue(
									elementType, null, child));
						return result;
					}
					// A null type yields a Long. A number requested as Boolean matches no branch,
					// becomes the string "1", and Boolean.valueOf("1") then gives false.
					if (jsonData.isNumber()) {
						try {
							if (type == null)
								result = (T) Long.valueOf(jsonData.asLong());
							else if (type == Float.class
									|| type == float.class)
								result = (T) Float.valueOf(jsonData.asFloat());
							else if (type == Integer.class
									|| type == int.class)
								result = (T) Integer.valueOf(jsonData.asInt());
							else if (type == Long.class || type == long.class)
								result = (T) Long.valueOf(jsonData.asLong());
							else if (type == Double.class
									|| type == double.class)
								result = (T) Double.valueOf(jsonData
										.asDouble());
							else if (type == String.class)
								result = (T) jsonData.asString();
							else if (type == Short.class
									|| type == short.class)
								result = (T) Short.valueOf(jsonData.asShort());
							else if (type == Byte.class || type == byte.class)
								result = (T) Byte.valueOf(jsonData.asByte());
							if (result != null)
								return result;
						} catch (NumberFormatException ex) {
						}
						// Unmatched numbers are retried as strings below
						jsonData = new JsonValue(jsonData.asString());
					}
					// A boolean requested as another type is retried as its text, for example true
					// read as String gives "true".
					if (jsonData.isBoolean()) {
						try {
							if (type == null || type == Boolean.class
									|| type == boolean.class)
								return (T) Boolean.valueOf(jsonData.asBoolean());
						} catch (NumberFormatException ex) {
						}
						jsonData = new JsonValue(jsonData.asString());
					}
					if (jsonData.isString()) {
						String text = jsonData.asString();
						if (type == null || type == String.class)
							result = (T) text;
						else {
							// A failed parse is swallowed and leaves result null, so for example
							// "abc" read as Integer ends in the SerializationException below.
							try {
								if (type == Integer.class
										|| type == int.class)
									result = (T) Integer.valueOf(text);
								if (type == Float.class
										|| type == float.class)
									result = (T) Float.valueOf(text);
								if (type == Long.class || type == long.class)
									result = (T) Long.valueOf(text);
								if (type == Double.class
										|| type == double.class)
									result = (T) Double.valueOf(text);
								if (type == Short.class
										|| type == short.class)
									result = (T) Short.valueOf(text);
								if (type == Byte.class || type == byte.class)
									result = (T) Byte.valueOf(text);
							} catch (NumberFormatException ignored) {
							}
							if (type == Boolean.class
									|| type == boolean.class)
								result = (T) Boolean.valueOf(text);
							// Only the first character is kept; an empty string makes charAt(0)
							// throw StringIndexOutOfBoundsException, which is not caught here.
							if (type == Character.class
									|| type == char.class)
								result = (T) Character.valueOf(text
										.charAt(0));
							if (ClassReflection.isAssignableFrom(Enum.class,
									type)) {
								// Enum constants are matched by exact, case-sensitive name().
								Enum[] constants = ((Class<? extends Enum>) type)
										.getEnumConstants();
								for (Enum e : constants)
									if (e.name().equals(text)) {
										result = (T) e;
										break;
									}
							}
							if (type == CharSequence.class)
								result = (T) text;
							if (result == null)
								throw new SerializationException(
										"Unable to convert value to required type: "
												+ jsonData
												+ " ("
												+ type.getName()
												+ ")");
						}
						return result;
					}
				}

				// Reached for a null jsonData and for a JSON null value, both of which give null.
				return result;
			}
		};
		json.setOutputType(JsonWriter.OutputType.json);
		// Without this, readFields would throw on any JSON field that RepGameOne or its nested
		// classes lack.
		json.setIgnoreUnknownFields(true);
		json.setUsePrototypes(false);
		return json;
	}

	public static class RepGameOne {
		public boolean success;
		public String result;
		public RepGame game;
		public Array<RepUser> userInfos;

		/**
		 * A linear scan over userInfos; this requires userInfos to be non-null.
		 */
		public boolean hasUser(long uid) {
			for (int i = 0; i < userInfos.size; i++) {
				if (userInfos.get(i).uid == uid) {
					return true;
				}
			}
			return false;
		}
	}

	public static class RepGame {
		public int gameNo;
		public Array<ObjectMap> lastActions;
		public long time;
		/**
		 * Keyed by the player's uid written as a decimal string.
		 */
		public ObjectMap<String, Array<Long>> uid_init;
		public ObjectMap<String, RepResult> results;

		/**
		 * For uid 1001 the key is "1001"; each long is narrowed with an int cast. A uid with no
		 * entry leaves init null, and reading init.size then throws NullPointerException.
		 */
		public Array<Integer> getInit(long uid) {
			Array<Long> init = uid_init.get(uid + "");

			Array<Integer> paiIds=new Array<Integer>(init.size);

			for (int i = 0; i < init.size; i++) {
				long data = init.get(i);
				paiIds.add((int)data);
			}
			return paiIds;
		}
	}
}
