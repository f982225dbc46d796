/*
 * Maps plain entity objects to and from SQLite rows by reflection, matching each declared field to
 * the column of the same name. Supported field types are int, long and double with their wrappers,
 * String, and Date stored as epoch milliseconds; other types and fields marked ConfigField are
 * skipped. Exceptions are caught and printed, so callers get partial or empty results rather than
 * errors.
 */
package com.ralnelin.reader.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralnelin.reader.annotation.ConfigField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

/**利用反射来封装一些简单的CURD操作，提高开发效率。
 * 功能：(1)根据实体来构造ContenValue;(2)填充表唯一记录;(3)填充表多行记录
 * 
 */
public final class EntityMapper {
	
	/**将一个实体类转换为 ContentValues 
	 * @param entity 	实体类
	 * @return ContentValues
	 */
	public static final <T> ContentValues toContentValues(T entity) {
		ContentValues values = new  ContentValues();
		try {
			// Only the class's own declared fields are read, not inherited ones.
			Field[] fields = entity.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				if(field.getAnnotation(ConfigField.class) != null){	//不做映射
					continue ;
				}
				Class<?> clazz = field.getType();
				if (clazz.equals(int.class) || clazz.equals(Integer.class)) {
					values.put(field.getName(), field.getInt(entity));
				} else if (clazz.equals(String.class)) {
					// A null String is stored as the text "null" through String.valueOf.
					values.put(field.getName(), String.valueOf(field.get(entity)));
				} else if (clazz.equals(long.class) || clazz.equals(Long.class)) {
					values.put(field.getName(), field.getLong(entity));
				} else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
					values.put(field.getName(), field.getDouble(entity));
				} else if (clazz.equals(Date.class)) {
					Date date = (Date) field.get(entity);
					// A null Date adds no key, so that column is left out of the insert or update.
					if (date != null) {
						values.put(field.getName(), date.getTime());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values ;
	}
	
	
	/**从游标中取出一个物体的集合
	 * @param cursor 游标
	 * @param clazz 实体类的类型
	 * @return 物体的集合(泛型)
	 */
	public static final <T> ArrayList<T> queryList(Cursor cursor,Class<T> clazz){
		ArrayList<T> list = new ArrayList<T>();
		// A null class, a null cursor or a closed cursor gives an empty list.
		if(clazz == null ||cursor == null ||cursor.isClosed()){
			return list ;
		}
		try {
			String[] columns = cursor.getColumnNames();
			int countOfColumns = columns.length;
			Field[] fields = clazz.getDeclaredFields();
			while (cursor.moveToNext()) {
				// Each row gets a fresh instance from the no-argument constructor, and every field
				// is scanned for each column.
				T object = clazz.newInstance();
				for (int i = 0; i < countOfColumns; i++) {
					String column = columns[i];
					for (Field field : fields) { // 根据Field寻找对应的列
						field.setAccessible(true);
						if(field.getAnnotation(ConfigField.class) != null){	//配置的字段
							continue ;
						}
						if (field.getName().equals(column)) {
							bindField(cursor, i, object, field);
						}
					}
				}
				list.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return list ;
	}
	
	/**从游标中取出一个物体
	 * @param cursor 		游标
	 * @param clazz 		实体类型
	 * @return 				实体物体
	 */
	public static final <T> T queryOne(Cursor cursor , Class<T> clazz){
		T object = null ;
		try {
			 object = clazz.newInstance(); 
			// A null or closed cursor returns a default-constructed object; a null class already
			// threw above and yields null.
			if(clazz == null ||cursor == null ||cursor.isClosed() ){
				return object ;
			}
			String[] columns = cursor.getColumnNames();
			int countOfColumns = columns.length;
			Field[] fields = clazz.getDeclaredFields();
			// Every row is bound into the same object, so for each column the last row's value
			// wins.
			while (cursor.moveToNext()) {
				for (int i = 0; i < countOfColumns; i++) {
					String column = columns[i];
					for (Field field : fields) { // 根据Field寻找对应的列
						field.setAccessible(true);
						if(field.getAnnotation(ConfigField.class) != null){	//配置的字段
							continue ;
						}
						if (field.getName().equals(column)) {
							bindField(cursor, i, object, field);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return object ;
	}
	
	private static final <T> void bindField(Cursor cursor, int i , T object, Field field) throws IllegalArgumentException, IllegalAccessException{
		Class<?> clazz = field.getType();
		field.setAccessible(true);
		// The index is looked up by field name rather than using i, so the first column with that
		// name is read.
		int index = cursor.getColumnIndex(field.getName());
		if (clazz.equals(int.class) || clazz.equals(Integer.class)) {
			field.setInt(object, cursor.getInt(index));
		} else if (clazz.equals(String.class)) {
			field.set(object, cursor.getString(index));
		} else if (clazz.equals(long.class) || clazz.equals(Long.class)) {
			field.setLong(object, cursor.getLong(index));
		} else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
			field.setDouble(object, cursor.getDouble(index));
		} else if (clazz.equals(Date.class)) { // 时间列按毫秒数存储
			long time = cursor.getLong(index);
			// A stored 0 or negative time leaves the Date field unchanged.
			if (time > 0) {
				field.set(object, new Date(time));
			}
		}
	}
}
