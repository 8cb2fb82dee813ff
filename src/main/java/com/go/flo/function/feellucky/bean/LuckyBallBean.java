/*
 * Mutable holder for one drawn circle: color, radius, x and y position, a saved y value, alpha and
 * a factor, each with a getter and setter, plus a toString. No field is validated. The animation
 * views in this package create instances and rewrite their fields on every frame. In some views
 * factors holds a duration in milliseconds and in another a progress running from 1 to 0, so its
 * unit depends on the caller.
 */
package com.go.flo.function.feellucky.bean;

/**
 * 幸运小球
 * 
 */
public class LuckyBallBean {
	
	/**
	 * 颜色
	 */
	private int color;
	/**
	 * 半径
	 */
	private float radius;
	/**
	 * x轴
	 */
	private float posX;
	/**
	 * y轴
	 */
	private float posY;
	/**
	 * 每一次动画top属性值也就是y值
	 */
	private float preY;
	/**
	 * 不透明值
	 */
	private float alpha;
	/**
	 * 动画时长或进度因子
	 */
	private float factors;
	
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	
	public float getFactors() {
		return factors;
	}
	public void setFactors(float factors) {
		this.factors = factors;
	}
	
	
	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getRadius() {
		return radius;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public float getAlpha() {
		return alpha;
	}
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	public float getPreY() {
		return preY;
	}
	public void setPreY(float preY) {
		this.preY = preY;
	}

	@Override
	public String toString() {
		return "LuckyActivityBallBean{" +
				"mAlpha=" + alpha +
				", mPosX=" + posX +
				", mPosY=" + posY +
				", mRadius=" + radius +
				", mColor=" + color +
				", mPreY=" + preY +
				", mFactors=" + factors +
				'}';
	}
}
