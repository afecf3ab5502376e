/*
 * Builds the bottom toolbar's menu data: one BottomMenuEntity for each activity class in
 * BOTTOM_MENU_CLASS, in array order, so a caller can set up its bottom menu from the returned
 * list.
 */
package cn.aldetra.hmproject.util;

import cn.aldetra.collect.CollectActivity;
import cn.aldetra.groupframe.entities.BottomMenuEntity;
import cn.aldetra.hakkamother.TourGuideMainActivity;
import cn.aldetra.more.MoreActivity;

import com.app.baidumapapp.MapServicesProvider;

import java.util.ArrayList;

public class AppConfig {

	//底部ToolBar按钮Activity导航
	private final static Class<?>[] BOTTOM_MENU_CLASS = new Class<?>[] {
		TourGuideMainActivity.class,
		MapServicesProvider.class,
		CollectActivity.class,
		MoreActivity.class
	};

	//传递数据到主页面，设置底层菜单
	public static ArrayList<BottomMenuEntity> getBottomMenuData(){
		ArrayList<BottomMenuEntity> menuEntities = new ArrayList<BottomMenuEntity>();

		// Each call makes a new list, so a caller may change it freely. The list holds four
		// entries, in the same order as the array.
		int mClassesLen = BOTTOM_MENU_CLASS.length;
		for(int i=0;i<mClassesLen;i++){
			BottomMenuEntity bottomMenuEntity = new BottomMenuEntity();
			bottomMenuEntity.setActivityClass(BOTTOM_MENU_CLASS[i]);
			menuEntities.add(bottomMenuEntity);
		}

		return menuEntities;
	}
}
