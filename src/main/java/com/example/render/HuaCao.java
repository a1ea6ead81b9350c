/*
 * Builds and draws three layers of textured grass and the CSm object with one GLES20 shader. Each
 * grass blade is two crossed quads (12 vertices) placed in world space by a LuMatrix transform and
 * stored as float positions and byte texture coordinates in GL buffers returned by
 * Tygj.FglBufferData. The sparse and dense layers are fixed and built once in the constructor. The
 * patch layer follows the camera: CjSj2 updates a list of 120-unit cells around the camera cell
 * and sizes staging arrays, then repeated CjSj2_1 calls fill them 200 cells at a time and upload
 * them at the end. draw renders every layer twice, first opaque with depth writes and then blended
 * without, using a shared sway value.
 */
package com.example.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Random;

/**
 * One instance owns the program handles, buffer ids and staging state below, and its GLES20 calls
 * need a current GL context on the calling thread.
 */
public class HuaCao
{
	/**
	 * Supplies the terrain size (m_DmKG, m_dmXzsf), SetHc heights and, through
	 * m_mainActivity.render, the camera m_Jz and the texture loader.
	 */
	Triangle triangle;
    int mProgram;
    int maPositionHandle;
    int denseTexCoordBuf;
    int sparseTexCoordBuf;
    int patchTexCoordBuf;
    int texCoordHandle;
    int uniformTexture;
    int swayHandle;
    int muMVPMatrixHandle;
    int discardHandle;
    /**
     * Static, so every instance and every caller of getFianlMatrix shares and overwrites the same
     * three arrays.
     */
    public static float[] mVMatrix = new float[16];
    public static float[] mMVPMatrix = new float[16];
    static float[] mMMatrix = new float[16];//变换矩阵
    
    /**
     * Each current id is handed to Tygj.FglBufferData, and the id it returns is kept here.
     */
    int sparseVertexBuf;
    int denseVertexBuf;
    int patchVertexBuf;
    /**
     * Vertex counts passed to glDrawArrays for the sparse, dense and patch layers. m_DdSjSl2 stays
     * 0 until the patch layer is first uploaded, and draw skips that layer while it is 0.
     */
    public int m_DdSjSl;
    public int m_DdSjSl1;
    public int m_DdSjSl2;
    
    CSm treeLayer=null;
    
    /**
     * Staging arrays for the patch layer. CjSj2 reallocates them, and fillPatchBatch sets them to
     * null after it uploads them.
     */
    float[] vertexPositions=new float[3];
    byte[] texCoords=new byte[2];
    
    /**
     * Lets CjSj2 set up a fake previous centre on its first run only.
     */
    boolean isFirstPatchPass=true;
    
    /**
     * Camera cell at the end of the last CjSj2 run, stored in the argument order used with
     * lengthxz: patchCenterX takes the cell from m_sjyz, and patchCenterZ takes the one from
     * m_sjyx.
     */
    int patchCenterX=0;
    int patchCenterZ=0;
    
    /**
     * Cells currently holding patch members. fillPatchBatch indexes this list by position, so it
     * must not change between CjSj2 and the final batch.
     */
    ArrayList<CPmx> patches=new ArrayList<CPmx>();
    
    /**
     * Batch state. patchVertexTotal counts floats (three per vertex) still to be filled and is
     * zero when nothing is pending. patchProgress is the number of cells already written, and
     * patchWriteIndex is the next vertex slot.
     */
    int patchVertexTotal=0;
    int patchProgress=0;
    int patchWriteIndex=0;
    int patchAux=0;
    
    /**
     * Texture ids, -1 until the constructor loads them. draw binds them to the sparse, dense and
     * patch layers in that order.
     */
    public int m_WlXtBh=-1;
    public int m_WlXtBh1=-1;
    public int m_WlXtBh2=-1;
    
    int shadowCoordHandle=-1;
    int treeTexId=-1;
    
    /**
     * The fixed seed makes the sway sequence the same on every run.
     */
    Random swayRandom = new Random(171273);
    byte swayCounter = 0;
    float swayDelta = 0f;
    float swayValue = 0f;
    
    public HuaCao(Triangle triangle)
    {
    	this.triangle=triangle;
    	
    	// initShader issues GLES20 calls, so this constructor must run on the thread that has a
    	// current GL context.
    	initShader(triangle.m_mainActivity);
    	buildSparseGrass();
    	buildDenseGrass();
    	// Only gathers cells and sizes the staging arrays. The patch layer stays empty until
    	// CjSj2_1 has been called enough times to finish the fill.
    	CjSj2();

        //加载纹理
        m_WlXtBh=triangle.m_mainActivity.render.m_CWlk.HqMxTex(4002, true, 1);
        m_WlXtBh1=triangle.m_mainActivity.render.m_CWlk.HqMxTex(4020, true, 1);
        m_WlXtBh2=triangle.m_mainActivity.render.m_CWlk.HqMxTex(4005, true, 1);

        treeLayer=new CSm(triangle);
    }
    
    /**
     * Places exactly 1000 blades in clusters. Each cluster picks a centre and a blade count of
     * 51..249, and its blades scatter up to 19.99 grid units past the centre, so the 1000 blades
     * span at least 5 and at most 20 clusters. The fixed seed gives the same layout on every run.
     */
    void buildSparseGrass()
    {
		// Texture coordinates for the eight base corners, stored as bytes that draw feeds
		// unnormalised, so a 1 reads as 1.0.
		byte[] baseTexCoords = {
			0,1, 0,0, 1,0, 1,1,
			0,1, 0,0, 1,0, 1,1
		};
		
		float bladeHeight = 1.0f;
		float bladeOffset = -0.3f;
		
		// Two quads whose bottom edges lie on the ground along x and along z, crossing at the
		// origin. Their top corners at y = bladeHeight are pushed sideways to 0.5 and bladeOffset,
		// which makes each quad lean and twist.
		float[] basePatchVertices = {
				-0.5f,bladeHeight,0.5f,  -0.5f,0,0,  0.5f,0,0,   0.5f,bladeHeight,bladeOffset,
				0.5f,bladeHeight,0.5f,    0,0,0.5f,  0,0,-0.5f,   bladeOffset,bladeHeight,-0.5f
			};
		
		// Each quad is split into two triangles, giving 12 indices per blade. The layers are drawn
		// unindexed, so these indices are expanded into the vertex array.
		short[] patchVertexIndices = {
				0,1,2, 2,3,0,
				4,5,6, 6,7,4
			};
		
		int patchSize = patchVertexIndices.length;
		// Counts blades in total, not clusters, which gives 12000 vertices.
		int patchCount = 1000;
		int totalVertices = patchSize * patchCount;
		
		float[] vertices = new float[totalVertices*3] ;
		byte[] texCoordBytes = new byte[totalVertices*2];
		
		float[] transform = new float[16];
		Random patchRandom = new Random(1357917L);
		
		int gridSize = triangle.m_DmKG;
		int gridHalf = gridSize / 2;
		float gridSpacing = triangle.m_dmXzsf;
		int patchInset = 20;
		// Worked example for an assumed m_DmKG of 128: patchRadius is 53, centres fall in 1..105,
		// and adding at most 19.99 keeps every sample below 125, inside the grid.
		int patchRadius = (gridSize-patchInset-2)/2;
		// This is 1000, so each offset below is (1000 + -999..999)/100, that is 0.01..19.99 grid
		// units.
		int samplesPerPatch = (int)((patchInset*100.0f)/2);
		int patchIndex = 0;
		
		while(true)
		{		
			// nextInt() may be negative and Java's % keeps its sign, so the centre lies in
			// 1..2*patchRadius-1. patchRadius must be nonzero (gridSize at least 24), or % throws
			// ArithmeticException.
			float centerX = patchRandom.nextInt()%patchRadius + patchRadius;
			float centerZ = patchRandom.nextInt()%patchRadius + patchRadius;		
			// Gives 51..249 blades for this cluster. The loop below stops early once 1000 blades
			// exist.
			int bladeCount = 150 + patchRandom.nextInt()%100;
			
			for(int i=0; i<bladeCount; ++i)
			{
				float sampleX = centerX + (samplesPerPatch+patchRandom.nextInt()%samplesPerPatch)/100.0f;
				float sampleZ = centerZ + (samplesPerPatch+patchRandom.nextInt()%samplesPerPatch)/100.0f;
				
				int vertexOffset = patchIndex*patchSize;
				
				// Converts grid units to world units centred on the terrain middle, so the terrain
				// spans plus and minus gridHalf*gridSpacing.
				float worldZ = (sampleZ-gridHalf)*gridSpacing;
				float worldX = (sampleX-gridHalf)*gridSpacing;
				
				// Yaw falls in 1..179 and scale in 6..14, because nextInt()%n lies in -(n-1)..n-1.
				float yaw = 90 + patchRandom.nextInt()%90;
				float scale = 10 + patchRandom.nextInt()%5;
				float heightAtPosition = triangle.SetHc(worldX, 0, worldZ);
				
				// The translation is passed as worldZ, height, worldX, the same argument order the
				// other builders use.
				LuMatrix.HcZyPYS(transform, yaw, scale, worldZ, heightAtPosition, worldX);
				
				for(int v=0; v<patchSize; ++v)
				{
					int sourceIndex = patchVertexIndices[v]*3;
					int destIndex = (vertexOffset+v)*3;
					
					// Writes the transformed corner for index v as vertex vertexOffset+v. Each
					// vertex takes 3 floats of position and 2 bytes of texture coordinate.
					LuMatrix.muPos1(transform, basePatchVertices, sourceIndex, vertices, destIndex);
					
					int destTexIndex = (vertexOffset+v)*2;
					texCoordBytes[destTexIndex+0] = baseTexCoords[patchVertexIndices[v]*2+0];
					texCoordBytes[destTexIndex+1] = baseTexCoords[patchVertexIndices[v]*2+1];
				}
				
				++patchIndex;
				// This break only ends the current cluster. The check after the loop is what
				// leaves the while loop.
				if(patchIndex>=patchCount) break;
			}
			
			if(patchIndex>=patchCount) break;
		}
		
		m_DdSjSl = vertices.length / 3;
		// The byte size is vertices times 3 floats times 4 bytes: 12000*12 = 144000.
		sparseVertexBuf = Tygj.FglBufferData(sparseVertexBuf, vertices, m_DdSjSl * 3 *4);

		// Two bytes per vertex, 24000 in all.
		sparseTexCoordBuf = Tygj.FglBufferData(sparseTexCoordBuf, texCoordBytes, m_DdSjSl * 2 ) ;
			
    }
    
    /**
     * Same recipe as buildSparseGrass, but with 50 blades, another seed and blades spread over
     * 0.01..39.99 grid units. A cluster always asks for at least 51 blades, so all 50 come from
     * the first cluster.
     */
    void buildDenseGrass()
    {
    	byte[] texCoordBytes = {
				0,1, 0,0, 1,0, 1,1,
				0,1, 0,0, 1,0, 1,1
			};
			
			float patchWidth = 1.0f;
			float patchBackScale = -0.3f;
			
			float[] basePatchVertices = {
					-0.5f,patchWidth,0.5f,  -0.5f,0,0,  0.5f,0,0,   0.5f,patchWidth,patchBackScale,
					0.5f,patchWidth,0.5f,    0,0,0.5f,  0,0,-0.5f,   patchBackScale,patchWidth,-0.5f
				};
			
			short[] patchVertexIndices = {
					0,1,2, 2,3,0,
					4,5,6, 6,7,4
				};
			
			int patchSize = patchVertexIndices.length;
			int patchCount = 50;
			int totalVertices = patchSize * patchCount;
			
			float[] vertices = new float[totalVertices*3] ;
			byte[] texCoords = new byte[totalVertices*2];
			
			float[] transform = new float[16];
			Random patchRandom = new Random(92178327L);
			
			int gridSize = triangle.m_DmKG;
			int gridHalf = gridSize / 2;
			float gridSpacing = triangle.m_dmXzsf;
			int patchInset = 40;
			int patchRadius = (gridSize-patchInset-2)/2;
			// Here samplesPerPatch is 2000, giving offsets of 0.01..39.99. patchRadius needs
			// gridSize of at least 44.
			int samplesPerPatch = (int)((patchInset*100.0f)/2);
			int patchIndex = 0;
			
			while(true)
			{		
				float centerX = patchRandom.nextInt()%patchRadius + patchRadius;
				float centerZ = patchRandom.nextInt()%patchRadius + patchRadius;		
				int bladeCount = 150 + patchRandom.nextInt()%100;
				
				for(int i=0; i<bladeCount; ++i)
				{
					float sampleX = centerX + (samplesPerPatch+patchRandom.nextInt()%samplesPerPatch)/100.0f;
					float sampleZ = centerZ + (samplesPerPatch+patchRandom.nextInt()%samplesPerPatch)/100.0f;
					
					int vertexOffset = patchIndex*patchSize;
					
					float worldZ = (sampleZ-gridHalf)*gridSpacing;
					float worldX = (sampleX-gridHalf)*gridSpacing;
					
					float yaw = 90 + patchRandom.nextInt()%90;
					float scale = 10 + patchRandom.nextInt()%5;
					float heightAtPosition = triangle.SetHc(worldX, 0, worldZ);
					
					LuMatrix.HcZyPYS(transform, yaw, scale, worldZ, heightAtPosition, worldX);
					
					for(int v=0; v<patchSize; ++v)
					{
						int sourceIndex = patchVertexIndices[v]*3;
						int destIndex = (vertexOffset+v)*3;
						
						LuMatrix.muPos1(transform, basePatchVertices, sourceIndex, vertices, destIndex);
						
						int destTexIndex = (vertexOffset+v)*2;
						texCoords[destTexIndex+0] = texCoordBytes[patchVertexIndices[v]*2+0];
						texCoords[destTexIndex+1] = texCoordBytes[patchVertexIndices[v]*2+1];
					}
					
					++patchIndex;
					if(patchIndex>=patchCount) break;
				}
				
				if(patchIndex>=patchCount) break;
			}
			
			// 600 vertices, which upload as 7200 bytes of positions and 1200 bytes of texture
			// coordinates.
			m_DdSjSl1 = vertices.length / 3;
			denseVertexBuf = Tygj.FglBufferData(denseVertexBuf, vertices, m_DdSjSl1 * 3 *4);
			
			denseTexCoordBuf = Tygj.FglBufferData(denseTexCoordBuf, texCoords, m_DdSjSl1*2);
				
	    }
    
    /**
     * Builds the patch layer in a single call instead of through CjSj2 and fillPatchBatch. Every
     * 120-unit cell within 15 cells of the camera cell, clamped to the terrain, gets 1..29 blades
     * from a per-cell seed. The result replaces the patch buffer and m_DdSjSl2.
     */
    void buildScatteredGrass()
    {
    	//草地纹理数据
			byte[] baseTexCoords = {
				0,1, 0,0, 1,0, 1,1,
				0,1, 0,0, 1,0, 1,1
			};
			
			float patchHeight = 1.0f;
			float bladeBackOffset = -0.3f;
			
			//一个草面片
			float[] baseBladeVertices = {
				-0.5f,patchHeight,0.5f,  -0.5f,0,0,  0.5f,0,0,   0.5f,patchHeight,bladeBackOffset,
				0.5f,patchHeight,0.5f,    0,0,0.5f,  0,0,-0.5f,   bladeBackOffset,patchHeight,-0.5f
			};
			
			short[] bladeVertexIndices = {
				0,1,2, 2,3,0,
				4,5,6, 6,7,4
			};
			
			int verticesPerBlade = bladeVertexIndices.length;
			// Room for 12000 blades, which is 144000 vertices.
			int maxBlades = 4000 * 3;
			int totalVertices = verticesPerBlade * maxBlades;
			//填充上限，为一个网格块的草丛留出余量
			int vertexLimit = 11970 * verticesPerBlade;
			float[] vertices = new float[totalVertices*3];
			byte[] texCoordBytes = new byte[totalVertices*2];
			
			float[] transform = new float[16];
			
			// The camera cell is the world position divided by the 120-unit cell size, truncated
			// toward zero.
			float cameraX = triangle.m_mainActivity.render.m_Jz.m_sjyx;
			float cellSize = 120;
			int cameraGridX = (int)(cameraX/cellSize);
			int cameraGridZ = (int)(triangle.m_mainActivity.render.m_Jz.m_sjyz/cellSize);
			
			int gridRadius = 15;
			int startX = cameraGridX - gridRadius;
			int endX = cameraGridX + gridRadius;
			int startZ = cameraGridZ - gridRadius;
			int endZ = cameraGridZ + gridRadius;
			// Half the terrain width in cells: the terrain spans m_dmXzsf*m_DmKG world units,
			// which is halved and then divided by 120.
			int maxGridCoord = (int)(triangle.m_dmXzsf*triangle.m_DmKG)/240;
			int minGridCoord = -maxGridCoord;
			
			if(startX<minGridCoord) startX=minGridCoord;
			if(endX>maxGridCoord) endX=maxGridCoord;
			if(startZ<minGridCoord) startZ=minGridCoord;
			if(endZ>maxGridCoord) endZ=maxGridCoord;
			
			int currentVertexOffset = 0;
			
			// The outer variable walks the range built from cameraGridZ, and the inner one walks
			// the range from cameraGridX. Both range ends are exclusive.
			for(int gridX=startZ; gridX<endZ; ++gridX)
			{
				for(int gridZ=startX; gridZ<endX; ++gridZ)
				{
					// Only leaves the inner loop. Later rows still iterate but break at once.
					if(currentVertexOffset>vertexLimit) break;
					if(Tygj.lengthxz(cameraGridZ,cameraGridX,gridX,gridZ)<=15*15)
					{
						// Seeded by the cell, so a cell always gets the same blades however often
						// it is rebuilt.
						Random random = new Random( (gridX*10+gridZ)*171273 );
						int bladeCount = 15 + random.nextInt()%15;
						for(int i=0; i<bladeCount; ++i)
						{
							// Offsets of 1..119 keep each blade inside its 120-unit cell.
							float worldX = gridX*120 + (60+random.nextInt()%60);
							float worldZ = gridZ*120 + (60+random.nextInt()%60);
							
							float angle = 90 + random.nextInt()%90;
							// Blade height is 16..34, larger than the 6..14 used by the fixed
							// layers.
							float height = 25 + random.nextInt()%10;
							float baseHeight = triangle.SetHc(worldX,0,worldZ);
							LuMatrix.HcZyPYS(transform, angle, height, worldZ, baseHeight, worldX);
							
							for(int v=0; v<verticesPerBlade; ++v)
							{
								int baseBladeIndex = bladeVertexIndices[v];
								
								int baseOffset = baseBladeIndex*3;
								int vertexOffset = currentVertexOffset+v;
								int vertexIndex = vertexOffset*3;
								
								LuMatrix.muPos1(transform, baseBladeVertices, baseOffset, vertices, vertexIndex);
								
								int vertexTexCoordIndex = vertexOffset*2;
								texCoordBytes[vertexTexCoordIndex+0] = baseTexCoords[baseBladeIndex*2+0];
								texCoordBytes[vertexTexCoordIndex+1] = baseTexCoords[baseBladeIndex*2+1];
							}
							
							currentVertexOffset += verticesPerBlade;
						}
					}
				}
			}
			
			// This is a vertex count, because currentVertexOffset advances by 12 per blade.
			m_DdSjSl2 = currentVertexOffset;
			patchVertexBuf = Tygj.FglBufferData(patchVertexBuf, vertices, m_DdSjSl2 * 3 *4);
			patchTexCoordBuf = Tygj.FglBufferData(patchTexCoordBuf, texCoordBytes, m_DdSjSl2*2);
			
    }
    
    /**
     * Brings the patch cell list up to date with the camera. Cells in range of the current camera
     * cell but not of the previous centre are added with their members, and cells out of range of
     * the new centre are dropped. Each kept member is marked near or far. The staging arrays are
     * then resized and the batch state reset, which restarts any fill still in progress.
     */
    void CjSj2()
    {
    	
			short[] patchIndices = {
				0,1,2, 2,3,0,
				4,5,6, 6,7,4
			};
			
			float cameraX = triangle.m_mainActivity.render.m_Jz.m_sjyx;
			float cellSize = 120;
			int cameraGridX = (int)(cameraX/cellSize);
			int cameraGridZ = (int)(triangle.m_mainActivity.render.m_Jz.m_sjyz/cellSize);
			
			//根据摄像机位置，添加还没被添加但需要加入的范围的草丛
			if(isFirstPatchPass)
			{
				// Placing the previous centre 30 cells off in one axis makes every cell in the
				// window count as new. The window ends 14 cells past the camera, because its end
				// bound is exclusive, so each cell is at least 16 cells from this fake centre in
				// that axis.
				isFirstPatchPass=false;
				patchCenterX = cameraGridZ;
				patchCenterZ = cameraGridX+30;
			}
			
			int startX = cameraGridX - 15;
			int endX = cameraGridX + 15;
			int startZ = cameraGridZ - 15;
			int endZ = cameraGridZ + 15;
			int maxCoord = (int)(triangle.m_dmXzsf*triangle.m_DmKG)/240;
			int minCoord = -maxCoord;
			if(startX<minCoord) startX=minCoord;
			if(endX>maxCoord) endX=maxCoord;
			if(startZ<minCoord) startZ=minCoord;
			if(endZ>maxCoord) endZ=maxCoord;
			
			int patchSize = patchIndices.length;
			
			for(int gridX=startZ; gridX<endZ; ++gridX)
			{
				for(int gridZ=startX; gridZ<endX; ++gridZ)
				{
					// 225 is 15*15, matching the 15-cell window. It is used both for the current
					// camera cell and for the previous centre.
					if(Tygj.lengthxz(cameraGridZ,cameraGridX,gridX,gridZ)<=225 &&
						Tygj.lengthxz(patchCenterX,patchCenterZ,gridX,gridZ)>225)
					{
						//在这个块还没有添加草
						Random random = new Random( (gridX*10+gridZ)*171273 );
						
						//块里草丛数量
						int patchCount = 7+random.nextInt()%7;
						// Uses the same per-cell seed as buildScatteredGrass, so a cell that
						// leaves and re-enters range gets identical members. The member count is
						// 1..13.
						CPmx cell = new CPmx(gridX,gridZ,patchCount);
						patches.add(cell);
						
						for(int i=0; i<patchCount; ++i)
						{
							float posX = gridX*120 + (60+random.nextInt()%60);
							float posZ = gridZ*120 + (60+random.nextInt()%60);
							
							// Yaw is 1..179 and height 26..44, both stored as ints.
							int yaw = 90 + random.nextInt()%90;
							int height = 35 + random.nextInt()%10;
							
							float baseHeight = triangle.SetHc(posX,0,posZ);
							cell.m_CPmx1[i] = new CPmx1(yaw,height,posZ,baseHeight,posX);
						}
					}
				}
			}
			
			//创建顶点数据
			float eyeX = triangle.m_mainActivity.render.m_Jz.m_sjyx;
			float eyeZ = triangle.m_mainActivity.render.m_Jz.m_sjyz;
			
			// From here on the centre is the current camera cell, and cells farther than the
			// radius from it are dropped below.
			patchCenterX = cameraGridZ;
			patchCenterZ = cameraGridX;
			
			
			int totalVertexCount = 0;
			// A far member gets one quad, 6 vertices, instead of 12.
			int perPatchVertexCount = patchSize / 2;
			
			ArrayList<CPmx> removedCells=new ArrayList<CPmx>();
			
			// Removals are collected in removedCells and applied after the loop, because removing
			// from the list during the for-each would throw ConcurrentModificationException.
			for(CPmx cell : patches)
			{
				if(Tygj.lengthxz(patchCenterX,patchCenterZ,cell.m_x,cell.m_z)>225)
				{
					//不在范围中，释放掉
					removedCells.add(cell);
					continue;
				}
				for(int i=0; i<cell.m_CPmx1.length; ++i)
				{
					//大草队列成员
					CPmx1 member = cell.m_CPmx1[i];
					
					// This near flag decides how many vertices fillPatchBatch writes for the
					// member, so the total counted here matches what fillPatchBatch writes.
					member.m_b = Tygj.lengthxz(eyeX,eyeZ,member.m_fpx,member.m_fpz)<910000.0f;
					
					if(member.m_b)
					{
						// Counts floats: 12*3 = 36 for a near member and 6*3 = 18 for a far one.
						// For example, a cell with two near members and one far member adds 90
						// floats, which is 30 vertices.
						totalVertexCount += patchSize*3;
					}
					else
					{
						totalVertexCount += perPatchVertexCount*3;
					}
				}
			}
			
			patches.removeAll(removedCells);
			
			//设置状态数据
			patchVertexTotal = totalVertexCount;
			patchProgress = 0;
			patchWriteIndex = 0;
			patchAux = 0;
			
			// One float slot per counted float for positions and 2 bytes per vertex for texture
			// coordinates, so 90 floats give 60 bytes.
			vertexPositions = new float[patchVertexTotal];
			texCoords = new byte[patchVertexTotal/3*2];	
    }
    
    /**
     * Each call fills up to 200 cells. A zero total returns without touching the uploaded buffer
     * or m_DdSjSl2, whether no refresh is pending or the refresh found no members.
     */
    void CjSj2_1()
    {
        //如果当前没有批量处理状态直接返回
        if(patchVertexTotal<=0) return;

        fillPatchBatch();
    }

    /**
     * Writes cells from patchProgress up to patchProgress+200, capped at the list size, continuing
     * at patchWriteIndex. With 450 cells, successive calls cover 0..199, 200..399 and 400..449,
     * and the third call uploads both arrays.
     */
    void fillPatchBatch()
    {
        int batchSize = patchProgress + 200;

        if(batchSize>patches.size())
        {
            batchSize = patches.size();
        }

        byte[] texCoordBytes=
		{
			0,1, 0,0, 1,0, 1,1,
			0,1, 0,0, 1,0, 1,1
		};
		
		float[] basePatchVertices = 
		{
			-0.5f,1.0f,0.5f,  -0.5f,0,0,  0.5f,0,0,   0.5f,1.0f,-0.3f,
			0.5f,1.0f,0.5f,    0,0,0.5f,  0,0,-0.5f,   -0.3f,1.0f,-0.5f
		};
		
		short[] patchIndices = {
			0,1,2, 2,3,0,
			4,5,6, 6,7,4
		};
		
		float[] transform = new float[16];
		int patchSize = patchIndices.length;
		int halfPatchSize = patchSize/2;
		
		float cameraAngle = triangle.m_mainActivity.render.m_Jz.m_ay;
		float eyeX = triangle.m_mainActivity.render.m_Jz.m_sjyx;
		float eyeZ = triangle.m_mainActivity.render.m_Jz.m_sjyz;
		
		for(int i=patchProgress;i<batchSize;++i)
		{
			CPmx cell = patches.get(i);
			for(int j=0; j<cell.m_CPmx1.length; ++j)
			{
				CPmx1 vertex = cell.m_CPmx1[j];
				
				// Near members use their stored yaw and both quads.
				if(vertex.m_b)
				{
					//细节
					LuMatrix.HcZyPYS(transform, vertex.m_fy, vertex.m_fs,vertex.m_fpx,vertex.m_fpy,vertex.m_fpz);
					for(int k=0;k<patchSize;++k)
					{
						LuMatrix.muPos1(transform, basePatchVertices, patchIndices[k]*3, vertexPositions, (patchWriteIndex+k)*3 );
						texCoords[(patchWriteIndex+k)*2+0]=texCoordBytes[patchIndices[k]*2+0];
						texCoords[(patchWriteIndex+k)*2+1]=texCoordBytes[patchIndices[k]*2+1];
					}
					patchWriteIndex+=patchSize;
				}
				else
				{
					
					// Far members ignore their stored yaw. Their angle comes from the direction
					// between the member and the eye, scaled by LuMatrix.m_Jd, so the single
					// quad's facing follows the eye position at the time of the batch.
					float angle = (float)Math.atan2(eyeX-vertex.m_fpx, eyeZ-vertex.m_fpz)*LuMatrix.m_Jd;
					
					LuMatrix.HcZyPYS(transform, angle, vertex.m_fs,vertex.m_fpx,vertex.m_fpy,vertex.m_fpz);
					
					// Only the first six indices are used, which are the two triangles of the
					// first quad.
					for(int k=0;k<halfPatchSize;++k)
					{
						LuMatrix.muPos1(transform, basePatchVertices, patchIndices[k]*3, vertexPositions, (patchWriteIndex+k)*3 );
						texCoords[(patchWriteIndex+k)*2+0]=texCoordBytes[patchIndices[k]*2+0];
						texCoords[(patchWriteIndex+k)*2+1]=texCoordBytes[patchIndices[k]*2+1];
					}
					patchWriteIndex+=halfPatchSize;
				}
			}
		}
		
		patchProgress = batchSize;
		
		//缓冲数据完毕
		if(patchProgress>=patches.size())
		{
			// patchVertexTotal counts floats, so dividing by 3 gives the vertex count.
			m_DdSjSl2 = patchVertexTotal/3;
			
            patchVertexBuf = Tygj.FglBufferData(patchVertexBuf,vertexPositions,m_DdSjSl2*3*4);

            patchTexCoordBuf = Tygj.FglBufferData(patchTexCoordBuf,texCoords,m_DdSjSl2*2);
			
			// Zeroing the total makes further CjSj2_1 calls return at once until CjSj2 runs again.
			patchVertexTotal = 0;
			vertexPositions = null;
			texCoords = null;
		}

    }

    /**
     * Passes the current id and a 256 by 256 size to Tygj.GetTp and keeps the id it returns.
     */
    public void FSmjt()
    {
    	treeTexId=Tygj.GetTp(treeTexId, 256, 256);
    }
    
    public void initShader(MainActivity mainActivity)
    {
    	mProgram=ShaderUtil.initShader(mainActivity, R.raw.sh2v, R.raw.sh2f);
        //获取程序中顶点位置属性引用
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");  
        //获取程序中顶点纹理坐标属性引用
        texCoordHandle=GLES20.glGetAttribLocation(mProgram, "aCoord");
        //获取程序中纹理采样器引用
        uniformTexture=GLES20.glGetUniformLocation(mProgram, "u_samplerTexture");
        //获取程序中总变换矩阵引用
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        //草摇摆量
        swayHandle=GLES20.glGetUniformLocation(mProgram, "Dhsj");
        //获取程序中片元丢弃参数引用
        discardHandle=GLES20.glGetUniformLocation(mProgram, "u_discard");  

        //让着色器知道纹理的含义
        GLES20.glUseProgram(mProgram);
        // glUniform1i acts on the program in use, which is why glUseProgram comes first. Unit 0
        // matches the GL_TEXTURE0 that draw activates.
        GLES20.glUniform1i(uniformTexture, 0);  
    }
    
    /**
     * Adds swayDelta to swayValue on each call. Whenever the countdown drops below zero, it picks
     * a new step of 0.0001..0.3999 whose sign points back toward zero, so the value swings to and
     * fro around zero.
     */
    void updateSway()
    {
        swayValue+=swayDelta;
        
        --swayCounter;
        // nextInt()%30 can be -29..29, so a negative count triggers a new step on the very next
        // call. The counter starts at 0, so the first call already picks a step, which is positive
        // because swayValue is still 0.
        if(swayCounter<0)
        {
            if(swayValue>0)
            {
                swayDelta=-(2000+swayRandom.nextInt()%2000)*0.0001f;
            }
            else
            {
                swayDelta=(2000+swayRandom.nextInt()%2000)*0.0001f;
            }
            
            swayCounter = (byte)(swayRandom.nextInt()%30); 
        }
    }
    
    /**
     * Draws the same geometry in two passes. The first has blending off, depth writes on and
     * u_discard 1.0; the second has blending on, depth writes off and u_discard -1.0, so its
     * fragments are depth-tested against what the first pass wrote. finalMatrix goes straight to
     * uMVPMatrix.
     */
    public void draw(float[] finalMatrix)
    {    
        updateSway();

        //制定使用此程序渲染
        GLES20.glUseProgram(mProgram);  

        // Culls front faces, not back faces, for all the grass and for the CSm draw calls that
        // follow.
        GLES20.glCullFace(GLES20.GL_FRONT);
        GLES20.glDisable(GLES20.GL_BLEND);
    	// Sets the blend function while blending is still off. It only takes effect once GL_BLEND
    	// is enabled for the second pass.
    	GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    	GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        
        //草摇摆量
        GLES20.glUniform1f(swayHandle, swayValue);
        //将最终变换矩阵传入渲染管线
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle,1,false,finalMatrix,0);  

        //绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh);
        
        
        
        //为画笔指定顶点位置数据
        GLES20.glEnableVertexAttribArray(maPositionHandle);  
        //为画笔指定顶点纹理坐标数据
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        
        GLES20.glDepthMask(true);
        GLES20.glUniform1f(discardHandle, 1.0f);
        //草地0
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, sparseVertexBuf);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, sparseTexCoordBuf);
        // GL_BYTE with normalized set to false turns the stored 0 and 1 into 0.0 and 1.0. A stride
        // of 2 packs the pairs tightly.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_BYTE, false, 2, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl);
        //草地1
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh1);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, denseVertexBuf);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, denseTexCoordBuf);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_BYTE, false, 2, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl1);
        //草丛
        if(m_DdSjSl2>0)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh2);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, patchVertexBuf);
            GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, patchTexCoordBuf);
            // A stride of 0 means tightly packed, which is the same as 2 here.
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_BYTE, false, 0, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl2);
        }

        // Called once in each pass, after the three grass layers, and given this shader's
        // attribute and sway handles.
        treeLayer.draw(maPositionHandle, texCoordHandle, swayHandle);
        
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // treeLayer.draw is handed swayHandle, so the sway is set again before the second pass.
        GLES20.glUniform1f(swayHandle, swayValue);
        
        // With depth writes off, blended fragments in this pass do not hide one another. Only the
        // depth written by the first pass limits them.
        GLES20.glDepthMask(false);
        GLES20.glUniform1f(discardHandle, -1.0f);
        //草地0
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, sparseVertexBuf);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, sparseTexCoordBuf);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_BYTE, false, 2, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl);
        //草地1
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh1);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, denseVertexBuf);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, denseTexCoordBuf);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_BYTE, false, 2, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl1);
        //草丛
        if(m_DdSjSl2>0)
        {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, m_WlXtBh2);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, patchVertexBuf);
            GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, patchTexCoordBuf);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_BYTE, false, 0, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, m_DdSjSl2);
        }

        treeLayer.draw(maPositionHandle, texCoordHandle, swayHandle);

        // Unbinds the buffer and texture, disables the attributes, depth test and blending, and
        // turns depth writes back on before later drawing.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }
    
    //获取最终矩阵
    public float[] getFianlMatrix(float[] projMatrix,float rotY){
  	 //设置摄像机(观察者)视点矩阵
      Matrix.setIdentityM(mVMatrix,0);
      // The view pushes the scene 64 units away, tilts it -86 degrees about x, then rotates it by
      // rotY about z. The scale by 1 leaves the matrix unchanged.
      Matrix.translateM(mVMatrix, 0, 0, 0, -64);
      Matrix.scaleM(mVMatrix, 0, 1, 1, 1);
      Matrix.rotateM(mVMatrix, 0,-86, 1, 0, 0);
      Matrix.rotateM(mVMatrix, 0, rotY, 0, 0, 1);
      
      //变换矩阵
      Matrix.setIdentityM(mMMatrix,0);
    //综合变换矩阵
      Matrix.multiplyMM(mMVPMatrix,0,mVMatrix,0,mMMatrix,0);
      // The result is projMatrix * view * model, with an identity model. The returned array is the
      // static mMVPMatrix, so each call overwrites what earlier callers received.
      Matrix.multiplyMM(mMVPMatrix,0,projMatrix,0,mMVPMatrix,0);
	 
	 
	 return mMVPMatrix;
  }
}
