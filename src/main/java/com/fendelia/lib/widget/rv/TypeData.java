package com.fendelia.lib.widget.rv;

/**
 * 带Data类型和标志字段 ,根据不同的Adapter自己进行类型转换
 * @param <T>
 */
public class TypeData<T> {
	/**
	 * type selects the row layout in MultiTypeAdapter; 1000 belongs to the load-more footer.
	 */
	public int type;
	public T data;
	public Object extra;
}
