/*
 * Builds football crest bitmaps from layered greyscale channels that are stored zlib-compressed in
 * the shared World data. Setup copies the channel layout tables and the context from the World
 * singleton, and it must run before any crest is requested. A request first validates its channel
 * indices, then allocates one byte buffer per channel, inflates the selected channels into those
 * buffers, and blends them pixel by pixel with the caller's colours into an ARGB buffer. The
 * buffers are dropped once the Bitmap is built. Because all per-crest state lives in fields, one
 * instance builds only one crest at a time.
 */
package de.prirafen.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lansanor.fussballmanager.World;

import java.util.zip.Inflater;

public class SocCrestFactory {

	private Context context;
	/**
	 * Edge lengths per size index, so index 0 gives 44x44 and index 4 gives 704x704; the height
	 * table mirrors the width table.
	 */
	private int soccrestwidth[] = new int[]{44,88,176,352,704};
	private int soccrestheight[] = new int[]{44,88,176,352,704};
	/**
	 * Indexed by the old-style background number, which must be between 1 and 14, so entry 0 is
	 * never selected.
	 */
	private final static int backgroundcolors[] = new int[]{
		Color.argb(0xff, 0x00, 0x00, 0x00),
	// #fe ea 00
		Color.argb(0xff, 0xfe, 0xea, 0x00),
	// #ff c5 00
		Color.argb(0xff, 0xff, 0xc5, 0x00),
	// #f3 7b 14
		Color.argb(0xff, 0xf3, 0x7b, 0x14),
	// #e7 0b 06
		Color.argb(0xff, 0xe7, 0x0b, 0x06),
	// #e8 6f df
		Color.argb(0xff, 0xe8, 0x6f, 0xdf),
	// #dc 48 da
		Color.argb(0xff, 0xdc, 0x48, 0xda),
	// #00 6b c3
		Color.argb(0xff, 0x00, 0x6b, 0xc3),
	// #00 9c e5
		Color.argb(0xff, 0x00, 0x9c, 0xe5),
	// #7e e0 f2
		Color.argb(0xff, 0x7e, 0xe0, 0xf2),
	// #00 bb ce
		Color.argb(0xff, 0x00, 0xbb, 0xce),
	// #60 d3 49
		Color.argb(0xff, 0x60, 0xd3, 0x49),
	// #ac e8 4e
		Color.argb(0xff, 0xac, 0xe8, 0x4e),
	// #f7 f7 f7
		Color.argb(0xff, 0xf7, 0xf7, 0xf7),
	// #56 56 56
		Color.argb(0xff, 0x56, 0x56, 0x56)
		};
	// layout variables:
	
	private int[] offset;
	private int[] compressedsize;
	/**
	 * Channel counts per kind (base, pattern, symbol, overlay) and the number of sizes; together
	 * they fix how entries in offset and compressedsize are grouped.
	 */
	private int numbase, numpatt, numsymb, numover, numsize;
	// decoding variables:
	private byte[] basemask;
	private byte[] basegrey;
	private byte[] contmask;
	private byte[] glowmask;
	/**
	 * Byte position just past the last channel read from W.socfile; it is reset by open, close and
	 * failure.
	 */
	private int dirtyoffset;
	private int numpixel;
	private byte[] pattmask;
	private byte[] symbmask;
	private byte[] symbfade;
	private byte[] overmask;
	private byte[] overgrey;
	/**
	 * Blended ARGB result; if it is null after loading, the load failed.
	 */
	private int[] pixelbuf;
	World W;
	/**
	 * Until this runs, context is null and CreateCrestImage returns null for every request.
	 */
	public void Setup()
	{
		W = World.getInstance();
		offset= W.offset;
		compressedsize = W.compressedsize;
		numbase= W.numbase;
		numpatt= W.numpatt;
		numsymb= W.numsymb;
		numover= W.numover;
		numsize=W.numsize;
		
		context = W.getApplicationContext();
	
	}
	/**
	 * Each channel buffer holds one byte per pixel, for example 88*88 = 7744 bytes at size 1;
	 * these lengths bound how much each inflate writes.
	 */
	private void _allocatebuffers(int sized)
	{
		numpixel = soccrestwidth[sized]*soccrestheight[sized];
		basemask = new byte[numpixel];
		basegrey = new byte[numpixel];
		contmask = new byte[numpixel];
		glowmask = new byte[numpixel];
		pattmask = new byte[numpixel];
		symbmask = new byte[numpixel];
		symbfade = new byte[numpixel];
		overmask = new byte[numpixel];
		overgrey = new byte[numpixel];
		pixelbuf = new int[numpixel];
	}
	private void _freebuffers()
	{
		numpixel = 0;
		overgrey = null;
		overmask = null;
		symbfade = null;
		symbmask = null;
		pattmask = null;
		glowmask = null;
		contmask = null;
		basegrey = null;
		basemask = null;
		pixelbuf = null;
	}
	
	private void _dirtyopen() throws Exception
	{
		// the seek is done when reading, as the offset is only known then
		dirtyoffset = 0;
	}

	private void _dirtyclose() throws Exception
	{
		dirtyoffset = 0;
	}
	/**
	 * Reads entry offsetnum as compressedsize bytes starting at offset[offsetnum], then inflates
	 * them into buffer.
	 */
	private void _dirtyread(byte[] buffer, int offsetnum) throws Exception
	{
		
		// This is equivalent to assigning offset[offsetnum], so each read seeks independently of
		// the previous one.
		dirtyoffset +=offset[offsetnum]-dirtyoffset;
		byte[] compbuffer = new byte[compressedsize[offsetnum]];
		System.arraycopy(W.socfile,dirtyoffset,compbuffer,0,compressedsize[offsetnum]);
		dirtyoffset +=compressedsize[offsetnum];
		// end() in finally releases the inflater's native memory even when inflate throws.
		Inflater de = new Inflater();
		try {
			de.setInput(compbuffer);
			de.inflate(buffer);
		} finally {
			de.end();
		}
	}
	
	private void _loadchannels(int size,int basechannel,int pattchannel,int symbchannel,int overchannel)
	{
		// Each size holds 4 entries per base, 1 per pattern, 2 per symbol and 2 per overlay. For
		// example, with counts 2, 3, 4 and 2 that is 23 entries per size, so size 1 with base
		// channel 1 starts at 23 + 4 = 27.
		int sizeoffset = size*((4*numbase)+numpatt+(2*numsymb)+(2*numover));
		try	{
			_dirtyopen(); 
			int baseoffset = sizeoffset + basechannel * 4;
			_dirtyread(basemask, baseoffset); 
			_dirtyread(basegrey, baseoffset + 1); 
			_dirtyread(contmask, baseoffset + 2); 
			_dirtyread(glowmask, baseoffset + 3);
			int pattoffset = sizeoffset + (4 * numbase) + pattchannel;
			_dirtyread(pattmask, pattoffset);
			int symboffset = sizeoffset + (4 * numbase) + numpatt + (2 * symbchannel); 
			_dirtyread(symbmask, symboffset); 
			_dirtyread(symbfade, symboffset + 1);
			// Overlay channel 0 means no overlay; its buffers stay zeroed and are never read.
			if (overchannel != 0)
			{
				int overoffset = sizeoffset + (4 * numbase) + numpatt + (2 * numsymb) + (2 * overchannel); 
				_dirtyread(overmask, overoffset); 
				_dirtyread(overgrey, overoffset + 1);
			}
			_dirtyclose(); 
		} catch (Exception e) {
				// On failure the buffers are released, which makes CreateCrestImage return null.
				// Clearing context also makes every later request return null until Setup runs
				// again.
				Tools.logEx(e);
			{
				context = null; 
				dirtyoffset = 0;
				_freebuffers();
			}
		}
	}

	/**
	 * Colour times grey uses (c*grey + 1) >> 8 as an approximation of c*grey/255; for example 255
	 * at grey 128 gives 127.
	 */
	private void _combinechannels_modulate_256_optimized(int overchannel, int basecol, int pattbasecol, int pattcol, int symbcola, int symbcolb, int overcol)
	{
	// color multiplication:
		int basered = Color.red(basecol); 
		int basegreen = Color.green(basecol);
		int baseblue = Color.blue(basecol);
		int pattbasered = Color.red(pattbasecol);
		int pattbasegreen = Color.green(pattbasecol); 
		int pattbaseblue = Color.blue(pattbasecol); 
		int pattred = Color.red(pattcol);
		int pattgreen = Color.green(pattcol); 
		int pattblue = Color.blue(pattcol);
		int symbreda = Color.red(symbcola); 
		int symbgreena = Color.green(symbcola); 
		int symbbluea = Color.blue(symbcola);
		int symbredb = Color.red(symbcolb); 
		int symbgreenb = Color.green(symbcolb); 
		int symbblueb = Color.blue(symbcolb);
		int overred = Color.red(overcol); 
		int overgreen = Color.green(overcol); 
		int overblue = Color.blue(overcol);
		
		for (int i = 0; i < numpixel; i++)
		{
			int grey = basegrey[i] & 0xff;
			// background and pattern
			if (contmask[i] == 0)
			{
				// Outside the content mask the pixel is the greyscaled base colour, with basemask
				// as its alpha.
				pixelbuf[i] = Color.argb(basemask[i] & 0xff, (int) (((basered * grey) + 1) >> 8),(int)(((basegreen * grey) + 1) >> 8), (int)(((baseblue * grey) + 1) >> 8));
			}
			else
			{
				int r, g, b, alpha;
				r = (((pattbasered * grey) + 1) >> 8); 
				g = (((pattbasegreen * grey)+ 1) >> 8);
				b = (((pattbaseblue * grey) + 1) >> 8);
				// A pattern mask byte of -1 is 0xff, which selects pure pattern colour; other
				// values mix the greyscaled pattern base toward the pattern colour.
				alpha = pattmask[i] & 0xff;
				if (pattmask[i] != 0)
				{
					if (pattmask[i] == -1)
					{
						r = pattred; g = pattgreen; b = pattblue;
					}
					else
					{
						r = ((r * (255 - alpha)) + (pattred * alpha) + 1) >> 8;
						g = ((g * (255 - alpha)) + (pattgreen * alpha) + 1) >> 8;
						b = ((b * (255 - alpha)) + (pattblue * alpha) + 1) >> 8;
					}
				}
				// symbol
				if (symbmask[i] != 0)
				{
					// symbfade picks between the two symbol colours, giving colour a at 255 and
					// colour b at 0.
					alpha = symbfade[i] & 0xff;
					if (symbmask[i] == -1)
					{
						if (symbfade[i] == 0)
						{
							r = symbredb; g = symbgreenb; b = symbblueb;
						}
						else if (symbfade[i] == -1)
						{
							r = symbreda; g = symbgreena; b = symbbluea;
						}
						else
						{
							r = ((symbreda * alpha) + (symbredb * (255 - alpha)) + 1) >> 8;
							g = ((symbgreena * alpha) + (symbgreenb * (255 - alpha)) + 1) >> 8;
							b = ((symbbluea * alpha) + (symbblueb * (255 - alpha)) + 1) >> 8;
						}
					}
					else
					{
						// For a partial symbol mask, the a/b mix from fade is then blended over
						// the pattern result with symbmask as its weight.
						int fade = alpha;
						alpha = symbmask[i] & 0xff;
						r = ((r * (255 - alpha)) + ((((symbreda * fade) + (symbredb * (255 - fade)) + 1) >> 8) * alpha) + 1) >> 8;
						g = ((g * (255 - alpha)) + ((((symbgreena * fade) + (symbgreenb * (255 - fade)) + 1) >> 8) * alpha) + 1) >> 8;
						b = ((b * (255 - alpha)) + ((((symbbluea * fade) + (symbblueb * (255 - fade)) + 1) >> 8) * alpha) + 1) >> 8;
					}
				}
				grey = basegrey[i] & 0xff;
				// The content mask weights the pattern and symbol result against the greyscaled
				// base colour, and the pixel then becomes fully opaque.
				alpha = contmask[i] & 0xff;
				r = ((r * alpha) + ((((basered * grey) + 1) >> 8) * (255 - alpha)) + 1) >> 8;
				g = ((g * alpha) + ((((basered * grey) + 1) >> 8) * (255 - alpha)) + 1) >> 8;
				b = ((b * alpha) + ((((basered * grey) + 1) >> 8) * (255 - alpha)) + 1) >> 8;
				if (glowmask[i] != 0)
				{
					// Glow brightens additively, and each channel is clamped at 255.
					alpha = glowmask[i] & 0xff;
					r = r + alpha;
					if (r > 255)
						r = 255;
					g = g + alpha;
					if (g > 255)
						g = 255;
					b = b + alpha;
					if (b > 255)
						b = 255;					
				}
				pixelbuf[i] = Color.argb (0xff, (int) ((r)), (int) (g), (int) ((b)));
			}
			// overlay:
			if (overchannel != 0)
			{
				if (overmask[i] != 0)
				{
					grey = overgrey[i] & 0xff;
					// The overlay colour, scaled by overgrey, is blended over whatever pixel was
					// produced above, and alpha is raised toward 255 by the same weight.
					int alpha = overmask[i] & 0xff;
					int r, g, b, a;
					r = ((Color.red (pixelbuf[i]) * (255 - alpha)) + ((((overred * grey) + 1 ) >> 8) * alpha) + 1) >> 8;
					g = ((Color.green (pixelbuf[i]) * (255 - alpha)) + ((((overgreen * grey) + 1 ) >> 8) * alpha) + 1) >> 8;
					b = ((Color.blue (pixelbuf[i]) * (255 - alpha)) + ((((overblue * grey) + 1 ) >> 8) * alpha) + 1) >> 8; 
					a = ((Color.alpha (pixelbuf[i]) * (255 - alpha)) + (255 * alpha) + 1) >> 8;
					pixelbuf[i] = Color.argb(a, r, g, b);
				}
			}
		}
	}

	
	/**
	 * Out-of-range indices and a missing context return null before anything is allocated.
	 */
	private Bitmap CreateCrestImage(int size, int basechannel,	int pattchannel, int symbchannel, int overchannel, int basecol, int pattbasecol, int pattcol, int symbcola, int symbcolb, int overcol)
	{
		if (context == null)
            return null;
		if ((size < 0) || (size >= numsize))
            return null;
        if ((basechannel < 0) || (basechannel >= numbase))
            return null;
        if ((pattchannel < 0) || (pattchannel >= numpatt))
            return null;
        if ((symbchannel < 0) || (symbchannel >= numsymb))
            return null;
        if ((overchannel < 0) || (overchannel >= numover))
            return null;
		
		_allocatebuffers(size);
		_loadchannels (size, basechannel, pattchannel, symbchannel, overchannel);
		if (pixelbuf == null)
			return null;
		_combinechannels_modulate_256_optimized( overchannel, basecol, pattbasecol, pattcol, symbcola, symbcolb, overcol);

		// Buffers are freed only on success; the failure path already freed them in _loadchannels.
		Bitmap bmp = Bitmap.createBitmap(pixelbuf,soccrestwidth[size], soccrestheight[size], Bitmap.Config.ARGB_8888);
		_freebuffers();
		return bmp;
	}
	
	/**
	 * Maps the legacy crest parameters onto channels and colours: the base is always white, the
	 * pattern is black or white, the symbol's two colours are white/black or swapped, and the
	 * overlay is amber.
	 */
	public Bitmap CreateCrestImageOldStyle
	(int width, int shape, int background, int pattern, int patterncolor, int symbol, int symbolcolor, int border)
	{
		// Rejects background numbers outside 1 to 14, the range that indexes backgroundcolors.
		if (background == 0 || background > 14)
			return null;
		int size = 0;
		// Picks the smallest size whose edge is at least width; for example, width 100 gives size
		// 2 (176). Widths above 352 leave size at 4 (704).
		for (size=0; size < 4 ;size++)
		{
			if (width <= soccrestwidth[size])
				break;
		}
		// Shape, pattern and symbol numbers are 1-based and shifted down to channel indices, while
		// border is passed unchanged as the overlay channel, so border 0 means no overlay.
		return CreateCrestImage(size, (byte) (shape - 1),
		(byte) (pattern - 1), (byte) (symbol - 1), (byte) (border),
		Color.argb(0xff, 0xff, 0xff, 0xff), // white crest
		backgroundcolors[background],
		(patterncolor == 2) ? // white or black pattern:
		Color.argb(0xff, 0xff, 0xff, 0xff) : Color.argb(0xff, 0x00, 0x00, 0x00), 
		
		(symbolcolor == 2) ? Color.argb(0xff, 0xff, 0xff, 0xff) : Color.argb(0xff, 0, 0, 0),
		(symbolcolor == 2) ? Color.argb(0xff, 0, 0, 0) : Color.argb(0xff, 0xff, 0xff, 0xff),
		Color.argb(0xff, 0xff, 0xbf, 0x00) );
	}
}
