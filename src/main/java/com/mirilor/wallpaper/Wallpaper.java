package com.mirilor.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirilor.renderer.MiriLorRenderer;

/**
 * A live wallpaper that draws with OpenGL ES 2.0: each engine hosts a GLSurfaceView that draws
 * into the engine's own surface with the renderer it is given.
 */
public abstract class Wallpaper extends WallpaperService {

	public class WallpaperEngine extends Engine {
		private Context mContext;
		private MiriLorRenderer mRenderer;
		private WallpaperGLSurfaceView mGLSurfaceView;

		/**
		 * The view draws into the engine's surface: its holder is the engine's.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			// Stops the GL thread.
			public void onDestroy() {
				super.onDetachedFromWindow();
			}
		}

		public WallpaperEngine(SharedPreferences preferences, Context context, MiriLorRenderer renderer, boolean isPreview) {
			mContext = context;
			mRenderer = renderer;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			mGLSurfaceView = new WallpaperGLSurfaceView(mContext);
			mGLSurfaceView.setEGLContextClientVersion(2);
			mGLSurfaceView.setRenderer(mRenderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible)
				mGLSurfaceView.onResume();
			else
				mGLSurfaceView.onPause();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			mRenderer.OffsetsChanged(xOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRenderer.TouchEvent(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			mGLSurfaceView.onDestroy();
			mRenderer.Release();
			super.onDestroy();
		}
	}
}
