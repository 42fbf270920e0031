/*
 * Plays a queue of custom video files as an OpenGL ES 2 surface that renders itself every display
 * frame. Each file starts with six little-endian ints (version, frame rate, flags, width, height,
 * frame count) and a table of per-frame byte sizes. Each frame is a compressed image that
 * BitmapFactory can decode, followed by a run-length coded plane of palette indices. onDrawFrame
 * calls _syncvideo, which works out from elapsed time at 30 frames per second how far to advance.
 * It uploads the image, index plane and per-video colour table to texture units 0, 1 and 2, where
 * the fragment shader tints indexed pixels. Play must be called to start playback. The audio file
 * set with SetAudio starts when the first video opens, and World is notified after the last video
 * ends.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;

import com.lansanor.fussballmanager.World;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SocVideoView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * Set when stepping throws; _syncvideo then stops advancing until Reset clears it.
	 */
	public boolean videoerror;
	@SuppressWarnings("unused")
	private final static int nullasint = 0;
	private final static int sizeoffloat = 4;
	private DataInputStream videostream;
	/**
	 * System.nanoTime() at which frame 0 was shown; 0 means playback has not started, so the next
	 * sync shows frame 0 and stamps this.
	 */
	private long socstarttime;
	private int dspframe;
	/**
	 * Index of the last frame stepped through in the whole queue; it is compared with the
	 * time-derived frame number, not with frames inside one file.
	 */
	private int socframe;
	private int currvideo;
	public boolean videopaused=true;
	/**
	 * Frame index inside the open file, checked against currvideoframecount to tell when to move
	 * to the next file.
	 */
	private int currvideoframe;
	private int currvideoframecount;
	private Bitmap imagedata;
	private BitmapFactory.Options imagedataoptions;
	/**
	 * One palette index byte per pixel, sized width*height of the open video and refilled by the
	 * run-length decoder.
	 */
	private byte alphadata[];
	private int imagetexture[]=new int[1];
	private int alphatexture[]=new int[1];
	private int colortexture[]=new int[1];
	private int[] vbo=new int[1];
	/**
	 * Uniform location of the shader's flip factor, looked up once the program is linked.
	 */
	private int flipslot;
	private List<VideoInfo> videolist=new ArrayList<VideoInfo>();

	private MediaPlayer audioplayer;
	String audiofilename;
	
	/**
	 * Flags set on the stepping path and consumed in onDrawFrame, so texture uploads happen only
	 * when new data exists.
	 */
	private boolean updateimage;
	private boolean updatecolor;
	private int socwidth;
	private int socheight;
	/**
	 * Per-frame byte counts from the file header: compressed image bytes and run-length alpha
	 * bytes for each frame.
	 */
	private int[] sfi_imagesize;
	private int[] sfi_alphasize;
	/**
	 * True once a frame has been decoded since Play, so a held frame has a bitmap to show again.
	 */
	boolean frameShowed;

	public static final int SOCCOLORCOUNT=256;
	
	public static final int SCID_TEAM0SHIRT=1;
	public static final int SCID_TEAM0TROUSER=2;
	public static final int SCID_TEAM0SOCS=3;
	public static final int SCID_TEAM0KEEPERSHIRT=4;
	public static final int SCID_TEAM0KEEPERTROUSER=5;
	public static final int SCID_TEAM0KEEPERSOCS=6;
	public static final int SCID_TEAM0KEEPERHAIR=16;
	public static final int SCID_TEAM0KEEPERSKIN=17;
	
	public static final int SCID_TEAM1SHIRT=9;
	public static final int SCID_TEAM1TROUSER=10;
	public static final int SCID_TEAM1SOCS=11;
	public static final int SCID_TEAM1KEEPERSHIRT=12;
	public static final int SCID_TEAM1KEEPERTROUSER=13;
	public static final int SCID_TEAM1KEEPERSOCS=14;
	public static final int SCID_TEAM1KEEPERHAIR=18;
	public static final int SCID_TEAM1KEEPERSKIN=19;
	
	public static final int SCID_TEAM0PLAYER1HAIR=20;
	public static final int SCID_TEAM0PLAYER1SKIN=21;
	public static final int SCID_TEAM1PLAYER1HAIR=22;
	public static final int SCID_TEAM1PLAYER1SKIN=23;

	/**
	 * Worked example: player 1 of team 0 gives 0*2+16+1*4 = 20.
	 */
	public static int SCID_TEAMPLAYERHAIR(int team,int player)  { return team*2+16+player*4; }
	/**
	 * Same layout as the hair id, one higher; team 1, player 1 gives 1*2+17+1*4 = 23, equal to
	 * SCID_TEAM1PLAYER1SKIN.
	 */
	public static int SCID_TEAMPLAYERSKIN(int team,int player)  { return team*2+17+player*4; }

	/**
	 * One queued video with its colour lookup table and whether it is drawn mirrored horizontally.
	 */
	static class VideoInfo {
		public String filename;
		int[] colordata;
		boolean flip;
		VideoInfo(String filename_,int[] colordata_,boolean flip_)
			{	this.filename=filename_;
				// The clone keeps the caller's array unchanged by the channel swap below; for
				// example 0x00112233 becomes 0x00332211, with the top byte and green kept.
				colordata=colordata_.clone();
				this.flip=flip_;
				// Swap red and blue channels
				for(int i=0;i<colordata.length;i++)
					colordata[i]=colordata[i]&~0xff00ff|(colordata[i]&0xff0000)>>16|(colordata[i]&0xff)<<16;	
			}
	}

	public SocVideoView(Context activtycontext) {
		super (activtycontext);
		this.init();
	}

	public SocVideoView(Context activtycontext,AttributeSet attributes) {
		super (activtycontext, attributes);
		this.init();
	}

	private void init() {
		// Requests an OpenGL ES 2 context without a depth buffer and makes this view its own
		// renderer; continuous mode makes onDrawFrame, and so playback, run every display frame.
		setEGLContextClientVersion(2);
		setEGLConfigChooser (false);
		setRenderer (this); 
		setRenderMode (RENDERMODE_CONTINUOUSLY);
		currvideo=-1;
		showFirstFrame=false;
	}

	public void SetAudio(String filename) {
		this.audiofilename=filename;
	}
	
	public void AppendVideo(String filename,int[] colordata,boolean flip) {
		videolist.add(new VideoInfo(filename,colordata,flip));
	}

	/**
	 * Empties the queue and clears the error flag; new videos must be appended again before
	 * playing.
	 */
	public void Reset() {
		this.videoerror = false;
		currvideo=-1;
		videolist.clear();
	}
	/**
	 * When true, frame stepping holds the current picture instead of reading new data; Pause sets
	 * it and Continue clears it.
	 */
	boolean showFirstFrame;

	public void removeSocVideos(){
		currvideo = -1;
	}

	/**
	 * Only acts while paused. All counters are set to -1, so the first _stepvideo sees the frame
	 * check fail (-1 < -2 is false), opens video 0 and loads its frame 0.
	 */
	public void Play() {
		if (videopaused) {
			currvideo=-1;
			currvideoframe=currvideoframecount=-1;
			socstarttime=0;
			socframe=-1;
			dspframe=-1;
			videopaused=false;
			frameShowed = false;
		}
	}

	/**
	 * Clears the hold; when paused it also unpauses without resetting counters and restarts the
	 * audio player.
	 */
	public void Continue(){
		showFirstFrame = false;
		if (!videopaused) return;
		videopaused=false;
		if(audioplayer!=null)audioplayer.start();
	}

	/**
	 * Holding does not stop the clock, so skipped time is not caught up later frame by frame;
	 * frames continue from where they were held.
	 */
	public void Pause(){

		showFirstFrame = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Any failure is logged and leaves audioplayer null, so playback continues silently. The
	 * stream is closed after prepare because the player has already taken the descriptor.
	 */
	private void _openaudiostream(String filename) {
		FileInputStream filestream=null;
		try {
			filestream=new FileInputStream(filename);
			if (audioplayer!=null) audioplayer.release();
			audioplayer=new MediaPlayer();
			audioplayer.setDataSource(filestream.getFD());
			audioplayer.prepare();
			audioplayer.setLooping(false);
			audioplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			audioplayer.start();
			filestream.close();
		} catch(Exception e) {
			Tools.logger("Audio failed: "+e.toString());
			if (audioplayer!=null) audioplayer.release();
			try { if (filestream!=null) filestream.close(); } catch(Exception ignored) {}
			audioplayer=null;
		}
	}
	
	private void _openvideostream(String filename) throws Exception {
		if (videostream!=null) videostream.close();
		FileInputStream filestream = new FileInputStream(filename);
		videostream=new DataInputStream(filestream);
	}

	/**
	 * Reads the header of the current queue entry, sizes the per-frame tables and index buffer,
	 * and leaves the stream positioned at frame 0.
	 */
	private void _openvideo() throws Exception {  
		_openvideostream(videolist.get(currvideo).filename);
		// Decode Header (MetaInfo)
		int version = Integer.reverseBytes(videostream.readInt());
		int currvideoframerate = Integer.reverseBytes(videostream.readInt());
		int flags = Integer.reverseBytes(videostream.readInt());
		int curvideowidth = Integer.reverseBytes(videostream.readInt());
		int curvideoheight = Integer.reverseBytes(videostream.readInt());
		int curvideoframecount = Integer.reverseBytes(videostream.readInt());
		// The frame count from the header sizes both tables; each frame contributes one image-size
		// and one alpha-size entry, read in that order.
		sfi_imagesize=new int[curvideoframecount];
		sfi_alphasize=new int[curvideoframecount];
		for(int i=0;i<curvideoframecount;++i) {
			sfi_imagesize[i]=Integer.reverseBytes(videostream.readInt());
			sfi_alphasize[i]=Integer.reverseBytes(videostream.readInt());
		}
		// Store
		this.socwidth = curvideowidth;
		this.socheight = curvideoheight;
		this.currvideoframecount = curvideoframecount;
		// Prepare bitmap data
		if (alphadata==null || alphadata.length != this.socwidth * this.socheight) {
			alphadata = new byte[this.socwidth * this.socheight];
			imagedataoptions = new BitmapFactory.Options();
			imagedataoptions.inMutable = true;
			imagedataoptions.inSampleSize = 1;
		}
		// Prepare texture for coloring
		if (videolist.get(currvideo).colordata!=null) {
			updatecolor = true;
		}
	}

	private void _loadvideoframe(boolean novisible) throws Exception {

		// Frames passed over to catch up with the clock are skipped by byte count without
		// decoding, which keeps the stream aligned with the size table.
		if (novisible && !showFirstFrame) {
			videostream.skip(sfi_imagesize[currvideoframe]+sfi_alphasize[currvideoframe]);
			return;
		}
		
		// During a hold nothing is read: the frame index is stepped back so the same frame is
		// loaded again next time, and the last bitmap is re-uploaded.
		if (showFirstFrame && frameShowed){
			currvideoframe--;
			updateimage = true;
		}else{
			// Load Image
			byte[] imagedata_alpha=new byte[sfi_imagesize[currvideoframe]];
			videostream.read(imagedata_alpha,0, sfi_imagesize[currvideoframe]);
			// Decode Image
			imagedata = BitmapFactory.decodeByteArray(imagedata_alpha, 0, sfi_imagesize[currvideoframe], imagedataoptions);
			// The next decode writes into this bitmap instead of allocating a new one.
			imagedataoptions.inBitmap = imagedata;

			// Load Alpha
			byte[] alphadata_compressed=new byte[sfi_alphasize[currvideoframe]];
			videostream.read(alphadata_compressed,0, sfi_alphasize[currvideoframe]);

			// Decode Alpha
			int bufferposition=0;
			int readposition=0;
			int readcount=sfi_alphasize[currvideoframe];
			while(readposition<readcount) {
				// Read Palette-Byte
				byte paletteindex=alphadata_compressed[readposition];
				++readposition;
				// Read Counter (compressed integer)
				int count=0,shift=0;
				while((alphadata_compressed[readposition]&0x80)!=0) {
					count|=(alphadata_compressed[readposition]&0x7f)<<shift;
					shift+=7;
					++readposition;
				}
				// The final count byte has its high bit clear, so its sign extension adds nothing.
				count|=(alphadata_compressed[readposition])<<shift;
				++readposition;
				// Insert Palette-index with <count> times into buffer
				while(count-- !=0) {
					alphadata[bufferposition]=paletteindex;
					++bufferposition;
				}
			}
			updateimage = true;
			frameShowed = true;
		}
	}

	public void _stepvideo(boolean novisible) {
		try {
			// Advances one frame, or opens the next queued file at frame 0. After the last frame
			// of the last file, it posts the end and pauses.
			if (currvideoframe<currvideoframecount-1) {
				// Go to Next Frame
				++currvideoframe;
				_loadvideoframe(novisible);
			} else {
				// Go to Next Video
				if (currvideo<videolist.size()-1) {
					++currvideo;
					// Audio starts only with the first video and not while a frame is held.
					if(currvideo==0&&!showFirstFrame)_openaudiostream(audiofilename);
					_openvideo();
					currvideoframe = 0;
					_loadvideoframe(novisible);
				} else {
					// End the Video
					World.getInstance().postVideoEnded();
					Tools.logger("Video Ende");
					videopaused=true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			Tools.logger("VIDEOERROR IN STEP: " + e.toString());
			videoerror=true;
			try { if (videostream!=null) videostream.close(); } catch(Exception ignored) {}
			videostream=null;
			updatecolor=false;
			updateimage=false;
		}
	}

	/**
	 * Runs on the GL thread before each draw and brings the decoded frame up to the wall-clock
	 * position.
	 */
	public void _syncvideo() {
		if (videoerror) return;
		if (videopaused) return;
		int neededframe;
		dspframe++;
		// For example, 0.5 s after start gives 500,000,000*30/1,000,000,000 = 15, so frame 15 is
		// needed.
		if (socstarttime==0) neededframe=0;
		else neededframe=(int)((System.nanoTime()-socstarttime)*30/1000000000);
		
		// Calculate current SOC Frame and draw to Bitmap
		while(socframe<neededframe && !videopaused) {
			socframe++;
			boolean novisible = false;
			// Only the frame equal to neededframe is decoded; if the clock jumped from 12 to 15,
			// frames 13 and 14 are skipped.
			if (socframe!=neededframe) novisible = true;
			_stepvideo(novisible);
		}
		// The start time is stamped after frame 0 is shown, so decoding time of the first frame
		// does not count as elapsed time.
		if (socstarttime==0) socstarttime=System.nanoTime();
	}
	
	@Override
	public void onDrawFrame(GL10 glUnused) {
		_syncvideo();
		if (updateimage) {
			// New Texture-Data available
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,imagedata,0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			// The index plane is uploaded as a one-channel alpha texture that the shader reads as
			// the palette index.
			GLES20.glTexImage2D (GLES20.GL_TEXTURE_2D,0,GLES20.GL_ALPHA,socwidth,socheight,0,GLES20.GL_ALPHA,GLES20.GL_UNSIGNED_BYTE,ByteBuffer.wrap(alphadata));
			updateimage=false;
		}
		if (updatecolor) {
			// New Texture-Color-Data available
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			GLES20.glTexImage2D (GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,videolist.get(currvideo).colordata.length,1,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,IntBuffer.wrap(videolist.get(currvideo).colordata));
			// A factor of -1 mirrors the x texture coordinate in the vertex shader.
			GLES20.glUniform1f(flipslot, videolist.get(currvideo).flip ? -1.0f : 1.0f);
			updatecolor=false;
		}
		// Lets Render
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		GLES20.glViewport(0,0,width,height);
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		int colortexturesize = 256;

		int vertexshader=GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		// Maps the full-screen quad to texture coordinates, negating y so that bitmap row 0
		// appears at the top. With flip 1, corner (-1, 1) gets (0, 0); with flip -1 it gets (1,
		// 0).
		String vshader=
			"uniform float flip; attribute vec4 position; "+
			"varying lowp vec2 texcoord; "+
			"void main() { "+
			"texcoord = vec2(position.x*flip,-position.y)*0.5+0.5; "+
			"gl_Position = position; "+ 
			"}";
		GLES20.glShaderSource(vertexshader,vshader);
		GLES20.glCompileShader(vertexshader);
		int fragmentshader=GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		// Index 0 leaves a pixel untinted; other indices multiply it by the table entry, whose
		// nearest-filtered lookup maps index byte n to texel n. The result is doubled, so a table
		// entry of 0.5 grey keeps the original colour.
		String fshader =
			"varying lowp vec2 texcoord; "+
			"uniform sampler2D textureimage; "+
			"uniform sampler2D texturealpha; "+
			"uniform sampler2D texturecolor; "+
			"void main() { "+
			"lowp vec3 color = texture2D(textureimage,texcoord).rgb; "+
			"lowp float index = texture2D(texturealpha,texcoord).a; "+
			"if (index!=0.0) color *= texture2D(texturecolor,vec2(index,0.0)).rgb; "+
			"gl_FragColor.rgb = color + color; "+
			"}";
		GLES20.glShaderSource(fragmentshader,fshader);
		GLES20.glCompileShader(fragmentshader);
		int program=GLES20.glCreateProgram();
		GLES20.glAttachShader(program,vertexshader);
		GLES20.glAttachShader(program,fragmentshader);
		// Binds position to attribute 0 before linking, matching glVertexAttribPointer(0, ...)
		// below.
		GLES20.glBindAttribLocation(program,0,"position");
		GLES20.glLinkProgram(program);
		int[] textureslots=new int[3];
		textureslots[0]=GLES20.glGetUniformLocation(program,"textureimage");
		textureslots[1]=GLES20.glGetUniformLocation(program,"texturealpha");
		textureslots[2]=GLES20.glGetUniformLocation(program,"texturecolor");
		// Texture Flipping
		flipslot=GLES20.glGetUniformLocation(program,"flip");
		
		// The linked program keeps the compiled code, so the shader objects can be released.
		GLES20.glDetachShader(program, vertexshader);
		GLES20.glDeleteShader(vertexshader);
		GLES20.glDetachShader(program, fragmentshader);
		GLES20.glDeleteShader(fragmentshader);
		
		GLES20.glUseProgram(program);

		// Set uniform values
		GLES20.glUseProgram(program);
		// Sampler uniforms are set to units 0, 1 and 2, matching the units used for the uploads in
		// onDrawFrame.
		GLES20.glUniform1f(flipslot, 1.0f); // off
		GLES20.glUniform1i(textureslots[0],0);
		GLES20.glUniform1i(textureslots[1],1);
		GLES20.glUniform1i(textureslots[2],2);

		// Create Textures
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glGenTextures(1,imagetexture,0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,imagetexture[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glGenTextures(1,alphatexture,0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,alphatexture[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);

		GLES20.glGenTextures(1,colortexture,0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,colortexture[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

		// Allocate the color lookup texture
		GLES20.glTexImage2D (GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,colortexturesize,1,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);

		// Create Surface (Two Triangles)
		float surfacedata[] = {
			// X, Y
			-1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f,
		};
		// The four corners in triangle-strip order cover the whole viewport with two triangles; 8
		// floats of 4 bytes each fill the 32-byte buffer.
		FloatBuffer surfacebuffer=ByteBuffer.allocateDirect(surfacedata.length*sizeoffloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		surfacebuffer.put(surfacedata).position(0);
		GLES20.glGenBuffers(1,vbo,0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,vbo[0]);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,8*sizeoffloat,surfacebuffer,GLES20.GL_STATIC_DRAW);
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glVertexAttribPointer(0,2,GLES20.GL_FLOAT,false,0,0);

	}
}
