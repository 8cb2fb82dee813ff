/*
 * Wraps one SharedPreferences file with an in-memory cache and writes that run later on a handler.
 * Reads check the cache first and fall back to the file. Writes put the new value in the cache at
 * once and post a commit to the handler, so a read right after a write sees the new value before
 * it reaches disk. Posted edits run on the handler's thread in the order they were posted. A key
 * must be read with the type it was written with, since cached values are cast to that type.
 */
package com.go.flo.content;

import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于SharedPref的存储类
 */
public class SharedPrefsStore implements PrefStore {
	private final SharedPreferences prefs;
	/**
	 * Holds values already read or written. A missing key means the file has not been read for it
	 * yet. A removed key maps to REMOVED until it is written again.
	 */
	private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();
	/**
	 * Marks a key as removed, so reads return the default value.
	 */
	private static final Object REMOVED = new Object();
	private final Handler handler;

	SharedPrefsStore(SharedPreferences prefs, Handler handler) {
		this.prefs = prefs;
		this.handler = handler;
	}

	@Nullable
	public String getString(String key, @Nullable String defValue) {
		String result = null;
		if (cache.containsKey(key)) {
			// obj is null only if clear2 emptied the cache between containsKey and get; result
			// then stays null.
			Object obj = cache.get(key);
			if (obj == REMOVED) {
				result = defValue;
			} else if (obj != null) {
				result = (String) obj;
			}
		} else {
			result = prefs.getString(key, defValue);
			// 如果不是默认值,则缓存
			if (result != defValue) {
				cache.putIfAbsent(key, result);
			}
		}
		return result;
	}

	public int getInt(String key, int defValue) {
		int result;
		Object cached = cache.get(key);
		if (cached == REMOVED) {
			result = defValue;
		} else if (cached != null) {
			result = (Integer) cached;
		} else {
			result = prefs.getInt(key, defValue);
			// 如果不是默认值,则缓存
			if (result != defValue) {
				// putIfAbsent keeps a value that a concurrent put placed first, so an older file
				// value can't replace a newer write.
				cache.putIfAbsent(key, result);
			}
		}
		return result;
	}

	public long getLong(String key, long defValue) {
		long result;
		Object cached = cache.get(key);
		if (cached == REMOVED) {
			result = defValue;
		} else if (cached != null) {
			result = (Long) cached;
		} else {
			result = prefs.getLong(key, defValue);
			// 如果不是默认值,则缓存
			if (result != defValue) {
				cache.putIfAbsent(key, result);
			}
		}
		return result;
	}

	public float getFloat(String key, float defValue) {
		float result;
		Object cached = cache.get(key);
		if (cached == REMOVED) {
			result = defValue;
		} else if (cached != null) {
			result = (Float) cached;
		} else {
			result = prefs.getFloat(key, defValue);
			// 如果不是默认值,则缓存
			if (result != defValue) {
				cache.putIfAbsent(key, result);
			}
		}
		return result;
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		boolean result;
		Object cached = cache.get(key);
		if (cached == REMOVED) {
			result = defValue;
		} else if (cached != null) {
			result = (Boolean) cached;
		} else {
			result = prefs.getBoolean(key, defValue);
			// 如果不是默认值,则缓存
			if (result != defValue) {
				cache.putIfAbsent(key, result);
			}
		}
		return result;
	}

	@Override
	public void putString2(String key, @Nullable String value) {
		// A null value removes the key instead of storing it.
		if (value == null) {
			remove2(key);
		} else {
			cache.put(key, value);
			enqueue(new PutStringOp(prefs, key, value));
		}
	}

	@Override
	public void putInt2(String key, int value) {
		cache.put(key, value);
		enqueue(new PutIntOp(prefs, key, value));
	}

	public void putLong2(String key, long value) {
		cache.put(key, value);
		enqueue(new PutLongOp(prefs, key, value));
	}

	@Override
	public void putFloat2(String key, float value) {
		cache.put(key, value);
		enqueue(new PutFloatOp(prefs, key, value));
	}

	@Override
	public void putBoolean2(String key, boolean value) {
		cache.put(key, value);
		enqueue(new PutBooleanOp(prefs, key, value));
	}

	public void remove2(String key) {
		// REMOVED is stored rather than deleting the entry, so reads return the default without
		// going back to the file, which still holds the old value until RemoveOp runs.
		cache.put(key, REMOVED);
		enqueue(new RemoveOp(prefs, key));
	}

	@Override
	public void clear2() {
		cache.clear();
		// Unlike the put methods, the file is cleared with a blocking commit on the caller's
		// thread, not through the handler.
		prefs.edit().clear().commit();
	}

	private void enqueue(EditOp op) {
		handler.post(new PostOp(op));
	}

	private interface EditOp {
		void apply();
	}

	/**
	 * Shared base for the posted edits: holds the file and key that each one commits to.
	 */
	private abstract static class PendingOp implements EditOp {
		protected final SharedPreferences prefs;
		protected final String key;

		PendingOp(SharedPreferences prefs, String key) {
			this.key = key;
			this.prefs = prefs;
		}
	}

	private static class RemoveOp extends PendingOp {
		RemoveOp(SharedPreferences prefs, String key) {
			super(prefs, key);
		}

		@Override
		public void apply() {
			prefs.edit().remove(key).commit();
		}
	}

	private static class PutStringOp extends PendingOp {
		private final String value;

		PutStringOp(SharedPreferences prefs, String key, String value) {
			super(prefs, key);
			this.value = value;
		}

		@Override
		public void apply() {
			prefs.edit().putString(key, value).commit();
		}
	}

	private static class PutIntOp extends PendingOp {
		private final int value;

		PutIntOp(SharedPreferences prefs, String key, int value) {
			super(prefs, key);
			this.value = value;
		}

		@Override
		public void apply() {
			prefs.edit().putInt(key, value).commit();
		}
	}

	private static class PutLongOp extends PendingOp {
		private final long value;

		PutLongOp(SharedPreferences prefs, String key, long value) {
			super(prefs, key);
			this.value = value;
		}

		@Override
		public void apply() {
			prefs.edit().putLong(key, value).commit();
		}
	}

	private static class PutFloatOp extends PendingOp {
		private final float value;

		PutFloatOp(SharedPreferences prefs, String key, float value) {
			super(prefs, key);
			this.value = value;
		}

		@Override
		public void apply() {
			prefs.edit().putFloat(key, value).commit();
		}
	}

	private static class PutBooleanOp extends PendingOp {
		private final boolean value;

		PutBooleanOp(SharedPreferences prefs, String key, boolean value) {
			super(prefs, key);
			this.value = value;
		}

		@Override
		public void apply() {
			prefs.edit().putBoolean(key, value).commit();
		}
	}

	/**
	 * Adapts an EditOp to a Runnable so it can be posted to the handler.
	 */
	private static class PostOp implements Runnable {
		private final EditOp op;

		public PostOp(EditOp op) {
			this.op = op;
		}

		@Override
		public void run() {
			op.apply();
		}
	}
}
