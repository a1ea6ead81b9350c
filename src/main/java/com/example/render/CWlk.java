package com.example.render;

import java.util.ArrayList;

// Кэш загруженных текстур
class CWlk {

	ArrayList<int[]> loadedTextures = new ArrayList<>(); 	// Список для кэширования загруженных текстур (resId → id текстуры)

	MainActivity mainActivity;

	public CWlk(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	// Загрузка и кэширование текстуры по resId
	int HqMxTex(int resId, boolean swapRGB, int from) {

		// Проверяем, была ли такая текстура уже загружена
		for (int[] entry : loadedTextures) {
			// Lookup is by resId alone, so swapRGB and from are ignored on a hit.
			// Whatever id loading returned stays cached and is not reloaded.
			if (entry[0] == resId) {
				return entry[1];  // возвращаем id текстуры
			}
		}

		// Если не найдена — добавляем в кэш
		int[] entry = new int[2];
		loadedTextures.add(entry);

		// Загружаем
		entry[1] = Tygj.DqTga(swapRGB, from, resId, -1, mainActivity);
		entry[0] = resId;

		return entry[1];
	}
}
