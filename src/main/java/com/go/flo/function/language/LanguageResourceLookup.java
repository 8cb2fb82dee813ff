/*
 * Decides, for each text lookup, whether to answer from the downloaded language table or from the
 * wrapped Resources. When the current language is not built in, LanguageManager's table is tried
 * first and a null result falls through to the wrapped Resources. For a built-in language the
 * wrapped Resources, already localized by LanguageResources, answer directly.
 */
package com.go.flo.function.language;

import android.content.res.Resources;

/**
 * 查询多语言资源的单元
 */
public class LanguageResourceLookup {
	private Resources resources;
	private LanguageManager languageManager;

	public LanguageResourceLookup(Resources resources, LanguageManager languageManager) {
		this.resources = resources;
		this.languageManager = languageManager;
	}

	/**
	 * LanguageResources replaces this on each language switch so the fallback follows the new
	 * locale.
	 */
	public void setResources(Resources resources) {
		this.resources = resources;
	}

	/**
	 * An unknown id throws NotFoundException from the manager's name lookup before the fallback is
	 * reached.
	 */
	public CharSequence getText(int resId) throws Resources.NotFoundException {
		CharSequence seq = null;
		// 没有消息包，语言包未下载或已删除、损坏，都使用原始Resources(系统读取資源)
		if(!languageManager.isCurrentLanguageBuiltIn()) {
			// 从语言包查询
			seq = languageManager.getString(resId);
			if(seq != null) {
				return seq;
			}
		}
		
		seq = resources.getText(resId);
		
		return seq;
	}

	/**
	 * Resources.getString means read text from Resources table
	 */
	public String getString(int resId) throws Resources.NotFoundException {
		String seq = null;
		// 没有消息包，语言包未下载或已删除、损坏，都使用原始Resources(系统读取資源)
		if(!languageManager.isCurrentLanguageBuiltIn()) {
			// 从语言包查询
			seq = languageManager.getString(resId);
			if(seq != null) {
				return seq;
			}
		}

		// Reads through getText and then toString, so any styling in the resource text is dropped.
		seq = resources.getText(resId).toString();
		
		return seq;
	}

	public CharSequence[] getTextArray(int resId) throws Resources.NotFoundException {
		CharSequence[] sequences = null;
		// 没有消息包，语言包未下载或已删除、损坏，都使用原始Resources(系统读取資源)
		if(!languageManager.isCurrentLanguageBuiltIn()) {
			// Package arrays hold plain strings, which are returned as the CharSequence array.
			sequences = languageManager.getStringArray(resId);
			if(sequences != null)
				return sequences;
		}

		sequences = resources.getTextArray(resId);
		
		return sequences;
	}


	public String[] getStringArray(int resId) throws Resources.NotFoundException {
		String[] strings = null;
		// 没有消息包，语言包未下载或已删除、损坏，都使用原始Resources(系统读取資源)
		if(!languageManager.isCurrentLanguageBuiltIn()) {
			strings = languageManager.getStringArray(resId);
			if(strings != null)
				return strings;
		}

		strings = resources.getStringArray(resId);
		
		return strings;
	}
}
