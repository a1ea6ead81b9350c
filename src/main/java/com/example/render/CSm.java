package com.example.render;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Random;

// Слой процедурно расставленных объектов вокруг камеры
class CSm {
	int vertexBuffer;				// буфер позиций дальних объектов (плоские спрайты)
	int uvBuffer;					// буфер текстурных координат дальних объектов
	public int m_DdSjSl2; 			// количество вершин дальних объектов для отрисовки
	ZiMoXingW mesh;					// Ссылка на текущую модель меша
	float[] positions = new float[3]; // массив позиций дальних объектов
	float[] uvs = new float[2]; 	// массив текстурных координат дальних объектов
	boolean firstFrame = true; 		// флаг: первое построение
	int lastCellX = 0; 				// предыдущая ячейка X
	int lastCellZ = 0; 				// предыдущая ячейка Z
	ArrayList<CPmx> clusters = new ArrayList<>(); // Список активных ячеек с объектами
	int textureId = -1;				// ID текстуры дальних объектов

	float scale = 3.0f;	// масштаб объектов
	LayerBatch[] batches = null;				// Массив пакетов отрисовки (по одному на каждый меш)
	ArrayList<CPmx1> visibleInstances = new ArrayList<>(); // Список всех видимых экземпляров

	int farFloatCount = 0;		// общее количество значений позиций дальних объектов
	int buildIndex = 0;         // текущий индекс в clusters — для постепенной генерации
	int vertexWriteIndex = 0;   // Текущий индекс записи вершин в массивы для пакетной генерации
	int spareCounter = 0;

	Triangle triangle;

	public CSm(Triangle triangle) {
		this.triangle = triangle;
	}

	// Инициализация слоя с текущим мешом и индексом текстуры
	void initLayer(ZiMoXingW mesh, int textureId) {
		this.scale = 2.0f;
		this.textureId = textureId;
		this.mesh = mesh;

		// создаём отдельный батч для каждого меша
		batches = new LayerBatch[this.mesh.m_sl];
		for (int i = 0; i < batches.length; i++) {
			batches[i] = new LayerBatch();
			batches[i].textureId = this.mesh.m_wl[i];
		}

		rebuildClusters(); // Сразу перестраиваем кластеры
	}

	// Полная перестройка кластеров и буферов
	void rebuildClusters() {
		// Вычисляем текущие ячейки камеры на сетке с шагом 300
		short cXz[] = {0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4}; // 4 треугольника (12 вершин)
		// Cells are 300 units wide and the int cast truncates toward zero, so 750 gives cell 2 and
		// both -250 and 250 give cell 0.
		int zZ = (int) (triangle.m_mainActivity.render.m_Jz.m_sjyx / 300);	// ячейка камеры по m_sjyx
		int xZ = (int) (triangle.m_mainActivity.render.m_Jz.m_sjyz / 300);	// ячейка камеры по m_sjyz

		// При первом запуске "прошлая" позиция уносится далеко, чтобы сгенерировать все ячейки в радиусе
		if (firstFrame) {
			firstFrame = false;

			lastCellX = xZ;
			lastCellZ = zZ + 30;
		}

		// Определяем границы области генерации вокруг камеры (в ячейках)
		int minX = xZ - 15; // Минимальная ячейка по X
		int maxX = xZ + 15; // Максимальная ячейка по X
		int minZ = zZ - 15; // Минимальная ячейка по Z
		int maxZ = zZ + 15; // Максимальная ячейка по Z

		// Получаем границы мира
		int l = (int) (triangle.m_dmXzsf * triangle.m_DmKG) / 600;
		int max = l; // Максимальная позиция (границы мира)
		int min = -l; // Минимальная позиция (границы мира)

		// Ограничиваем область границами мира
		if (minX < min) minX  = min;
		if (maxX > max) maxX  = max;
		if (minZ < min) minZ  = min;
		if (maxZ > max) maxZ  = max;

		// Генерируем ячейки, которые попали в радиус сейчас, но не были в нём на прошлой позиции
		int r = 1; // количество объектов на ячейке

		// максимальное расстояние до зоны на сетке
		int maxDistSq = 15 * 15;

		// Upper bounds are exclusive, so cells maxX and maxZ are never generated.
		for (int x = minX; x < maxX; x++) {
			for (int z = minZ; z < maxZ; z++) {
				float distNow = Tygj.lengthxz(xZ, zZ, x, z); // расстояние от камеры до ячейки
				float distPrev = Tygj.lengthxz(lastCellX, lastCellZ, x, z); // расстояние от
				// предыдущей позиции до ячейки

				// Пропускаем ячейки вне текущего радиуса и уже созданные на предыдущей позиции
				if (distNow > maxDistSq || distPrev <= maxDistSq) continue;

				int px = x * 300;
				int pz = z * 300;

				// исключаем объекты в области вокруг начала координат
				if((px > -500 && px < 500) && (pz > -500 && pz < 1800)) continue;

				// одинаковое зерно для ячейки даёт одинаковую расстановку при каждой генерации
				Random random = new Random((x * 10 + z) * 171273);

				CPmx cell = new CPmx(x, z, r);
				clusters.add(cell);

				// процедурная генерация объектов в ячейке
				for (int i = 0; i < r; i++) {
					// Java's remainder keeps the sign, so nextInt() % 150 is -149..149 and the
					// object lands 1..299 units into the cell. Likewise ry is -89..179 and sy is
					// 4.1..7.9, because % binds before * 0.1f.
					float px1 = (px + random.nextInt() % 150 + 150);
					float pz1 = (pz + 150 + random.nextInt() % 150);
					int ry = random.nextInt() % 90 + 90;
					float sy = 6.f + (random.nextInt() % 20 * 0.1f);

					// высота рельефа в точке
					float miny = triangle.SetHc(px1, 0, pz1);

					cell.m_CPmx1[i] = new CPmx1(ry, sy, pz1, miny,
							px1);
				}
			}
		}

		// Обновляем прошлую ячейку на текущую
		float px = triangle.m_mainActivity.render.m_Jz.m_sjyx;
		float pz = triangle.m_mainActivity.render.m_Jz.m_sjyz;

		lastCellX = xZ;
		lastCellZ = zZ;

		// Each far sprite is 6 vertices, two triangles, so n grows by 18 floats per far instance.
		// Ten far instances give 180 position floats, 60 vertices and 120 uv floats.
		int multi = cXz.length / 2;

		visibleInstances.clear();
		ArrayList<CPmx> removedCells = new ArrayList<>();
		int n = 0;
		for (CPmx cell : clusters) {
			// пропускаем ячейки для удаления
			if (Tygj.lengthxz(lastCellX, lastCellZ, cell.m_x, cell.m_z) > (15 * 15)) {
				removedCells.add(cell);
				continue;
			}

			for (int i = 0; i < cell.m_CPmx1.length; i++) {

				CPmx1 cv = cell.m_CPmx1[i];
				// m_b must be set here before buildVertexChunk reads it. True sends the instance
				// to the full-model batches, false makes it a camera-facing sprite.
				cv.m_b = Tygj.lengthxz(px, pz, cv.m_fpx, cv.m_fpz) < (1000 * 1000);

				if(cv.m_b) { // ближние объекты рисуются полной моделью
					visibleInstances.add(cv);
				}
				else {
					// считаем количество значений позиций для дальних объектов
					n+= multi * 3;
				}
			}
		}

		clusters.removeAll(removedCells); // удаляем ячейки вне радиуса

		this.farFloatCount = n;
		// These resets restart the gradual sprite build from the first cluster. positions and uvs
		// are sized for every far instance counted above.
		this.buildIndex = 0;
		this.vertexWriteIndex = 0;
		this.spareCounter = 0;
		positions = new float[n]; // временные массивы под всю генерацию
		uvs = new float[n / 3 * 2]; // две uv-координаты на вершину

		// строим видимые буферы
		rebuildVisibleBuffers();
	}

	// Генерация пакетных буферов только из видимых экземпляров
	void rebuildVisibleBuffers() {
		// With no near instances the batches are emptied, so no full model stays at an old spot.
		if (visibleInstances.size() < 1) {
			for (LayerBatch batch : batches) batch.m_DdSjSl2 = 0;
			return;
		}
		int batchCount = mesh.m_sl; // отдельные модели

		// массивы вершин, текстур и индексов
		// для каждого из batchCount
		float[][] v = new float[batchCount][];
		float[][] u = new float[batchCount][];
		int[][] t1 = new int[batchCount][];
		int[] vertexCounts = new int[batchCount];

		// данные мешей моделей
		mesh.FHqHqV(v, u, t1, vertexCounts);

		int count = visibleInstances.size(); // количество видимых экземпляров

		// для всех видимых экземпляров создаём массивы новых батчей
		float[][] vNew = new float[batchCount][]; // позиции
		float[][] vuNew = new float[batchCount][]; // текст координаты
		int[] vertexOffsets  = new int[batchCount];

		for(int s = 0; s < batchCount; s++) { // распределяем для всех моделей
			if(v[s]!=null) {
				// Each instance writes vertexCounts[s] unindexed vertices, so the arrays hold count
				// copies, ready for glDrawArrays.
				vNew[s] = new float[count * vertexCounts[s] * 3]; // x3
				vuNew[s] = new float[count * vertexCounts[s] * 2]; // x2
			}

			vertexOffsets[s] = 0;
		}

		int vsizef = 0;
		float[] vmat = new float[16]; // временная матрица

		for(CPmx1 cv : visibleInstances) {

			// матрица поворота, масштаба и сдвига экземпляра
			LuMatrix.HcZyPYS(vmat, // матрица куда будет установлена трансформация
					cv.m_fy, // угол поворота вокруг оси Y (в градусах)
					cv.m_fs, // масштаб
					cv.m_fpx, // позиция X
					cv.m_fpy, // позиция Y
					cv.m_fpz); // позиция Z

			// берем каждую модель
			for(int s = 0; s < batchCount; s++) {
				if(v[s]==null) continue;

				float[] vs = v[s];
				float[] us = u[s];
				int[] ts = t1[s];
				int sizef = vertexCounts[s];

				// генерируем все значения
				for(int j = vsizef; j < sizef; j++) {

					LuMatrix.muPos1(vmat, vs, ts[j] * 3, vNew[s], (vertexOffsets[s] + j) * 3);

					vuNew[s][(vertexOffsets[s] + j) * 2 + 0] = us[ts[j] * 2 + 0];
					vuNew[s][(vertexOffsets[s] + j) * 2 + 1] = us[ts[j] * 2 + 1];
				}

				// vertexOffsets[s] is the running vertex offset of the next instance inside batch s.
				vertexOffsets[s] += sizef;
			}
		}

		// загружаем новые позиции и текстурные координаты в буферы GPU
		for(int s = 0; s < batchCount; s++) {
			if(v[s]==null) continue;

			int actualCount = vertexOffsets[s];

			batches[s].m_DdSjSl2 = actualCount;

			// Size in bytes: vertices × 3 floats × 4 bytes.
			batches[s].vertexBuffer = Tygj.FglBufferData(batches[s].vertexBuffer,
					vNew[s], actualCount*3*4); // x3 x4

			batches[s].uvBuffer = Tygj.FglBufferData(batches[s].uvBuffer,
					vuNew[s], actualCount*2*4); // x2 x4
		}

		// Cleared after upload; rebuildClusters refills it.
		visibleInstances.clear(); // больше не нужны
	}

	// Обновление генерации вершин за каждый кадр
	void CjSj2_1() {
		// farFloatCount drops to 0 after the final upload, which stops further steps.
		if (farFloatCount <= 0) return;
		buildVertexChunk();
	}

	// Постепенная генерация спрайтов дальних объектов
	void buildVertexChunk() {

		// 200 cells per frame, so 900 clusters finish in 5 frames.
		int step = 200;
		int t = buildIndex + step;
		if (t > clusters.size()) t = clusters.size();

		float mm[][] = { // текстурные координаты для фронтальной, левой, правой и дальней стороны
				{ 0.5f, 1.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f },
				{ 1.0f, 1.0f, 1.0f, 0.0f, 0.5f, 0.0f, 0.5f, 1.0f },
				{ 0.0f, 1.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.5f, 1.0f },
				{ 0.5f, 1.0f, 0.5f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f }
		};

		float[] ff = new float[12]; // 4 угла для рендера

		// The quad is 2h wide, centred on x, with its base at y=0 and height 2h. m_FGyh = 0.5
		// gives h = 2, x -2..2 and y 0..4.
		float h = 1.0f / mesh.m_FGyh;

		// местоположение позиции каждой вершины(x,y,z)
		ff[0] = -h; ff[1] = h + h; ff[2] = 0.0f;
		ff[3] = -h; ff[4] = 0.0f; ff[5] = 0.0f;
		ff[6] = h;  ff[7] = 0.0f; ff[8] = 0.0f;
		ff[9] = h;  ff[10] = h + h; ff[11] = 0.0f;

		short ffIndex[] = { 0, 1, 2,      2, 3, 0 }; // 2 треугольника из 4 углов

		float[] vmat = new float[16]; // временная матрица

		float sjyx = triangle.m_mainActivity.render.m_Jz.m_sjyx;
		float sjyz = triangle.m_mainActivity.render.m_Jz.m_sjyz;

		// проходим по всем ячейкам, ещё не обработанным в этом построении
		for (int i = buildIndex; i < t; i++) {
			CPmx gi = clusters.get(i);

			for(int j = 0; j < gi.m_CPmx1.length; j++) {

				CPmx1 ji = gi.m_CPmx1[j];

				if(!ji.m_b) {

					// поворачиваем спрайт к камере
					float y = (float) Math.atan2(sjyx - ji.m_fpx, sjyz - ji.m_fpz) *
							LuMatrix.m_Jd - 360.0f;

					// матрица поворота, масштаба и сдвига экземпляра
					LuMatrix.HcZyPYS(vmat, // матрица куда будет установлена трансформация
							y, // угол поворота вокруг оси Y (в градусах)
							ji.m_fs, // масштаб
							ji.m_fpx, // позиция X
							ji.m_fpy, // позиция Y
							ji.m_fpz); // позиция Z

					// вычисляем нужную текстуру в зависимости от расположения к камере
					float y1 = (int) (y - (ji.m_fy + 45.0f)) % 360;
					if (y1 < 0) {
						y1 += 360;
					}

					int k = (int) y1;
					k = k / 90;

					// генерируем все значения
					for(int c = 0; c < ffIndex.length; c++) {
						int n1 = ffIndex[c];

						LuMatrix.muPos1(vmat,
								ff,
								3*n1,
								positions,
								(vertexWriteIndex + c)*3); // x *3

						uvs[(vertexWriteIndex + c)*2 + 0] = mm[k][2*n1 + 0];
						uvs[(vertexWriteIndex + c)*2 + 1] = mm[k][2*n1 + 1];
					}

					vertexWriteIndex += (ffIndex.length); // увеличиваем переменную записи вершин
				}
			}
		}

		// переходим к следующей группе
		buildIndex = t;

		// Buffers are uploaded only once all clusters are done. Until then draw uses the previous
		// buffers and count. m_DdSjSl2 is floats / 3, the vertex count.
		if(t >= clusters.size()) {
			m_DdSjSl2 = (farFloatCount/3);
			vertexBuffer = Tygj.FglBufferData(vertexBuffer, positions, (m_DdSjSl2)*3*4);

			uvBuffer = Tygj.FglBufferData(uvBuffer, uvs, (m_DdSjSl2)*2*4);

			farFloatCount = 0; // выключаем построение
			positions = null;
			uvs = null;
		}
	}

	// Отрисовка пакета
	void draw(int mPositionHandle, int mTexCoordinateHandle, int u_F) {
		// textureId starts at -1, so nothing is drawn, batches included, until initLayer sets a
		// positive id.
		if(textureId <= 0) return;

		// привязываем текстуру
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
				3 * 4, 0);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, uvBuffer);
		GLES20.glVertexAttribPointer(mTexCoordinateHandle, 2, GLES20.GL_FLOAT, false,
				2 * 4, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl2);

		// The uniform is set after the sprites are drawn, so it applies only to the batches.
		GLES20.glUniform1f(u_F, 1.0f);

		// рисуем все батчи
		for (int i = 0; i < batches.length; i++) {
			batches[i].draw(mPositionHandle, mTexCoordinateHandle);
		}
	}
}
