#!/usr/bin/env python3
"""Stand-in for the game's expansion file (OBB): builds a placeholder
main.116.com.lansanor.fussballmanager.obb (116 = Globals.OBB_NUMMER) at the path given.

It holds a plain image (a solid shape, each name its own colour) for each name the code loads
through Tools.getExpansionFile / getExpansionBitmapCache / getExpansionBitmap, as "<name>.png",
and a silent MP3 for each sound that Sound/SoundPlayer open, under its file name. Every entry is
stored uncompressed, so ZipResourceFile.getAssetFileDescriptor can hand out its bytes.
The match videos are not in it: the code reads them from the files dir (LoadGfx downloads them).
The names below are taken from the code by hand.

Usage: make-obb.py PATH
"""
import colorsys
import struct
import sys
import zipfile
import zlib

# (width, height, shape) per kind of picture, in pixels for 480 dpi (Tools.getExpansionFile scales
# from 480 dpi to the screen's); shape "rect" fills the picture, "circle" is a disc
BACKGROUND = (1080, 1920, "rect")
ROW = (1080, 180, "rect")
PICTURE = (900, 600, "rect")
CARD = (360, 510, "rect")
ICON = (192, 192, "circle")
HEAD = (300, 360, "circle")
FLAG = (120, 80, "rect")

# ISO 3166-1 alpha-2: the country codes (landid, player's land) give "flag_" + code.lower();
# codes with a digit come from the drawables instead.
COUNTRIES = (
    "ad ae af ag ai al am ao aq ar as at au aw ax az ba bb bd be bf bg bh bi bj bl bm bn bo bq br "
    "bs bt bv bw by bz ca cc cd cf cg ch ci ck cl cm cn co cr cu cv cw cx cy cz de dj dk dm do dz "
    "ec ee eg eh er es et fi fj fk fm fo fr ga gb gd ge gf gg gh gi gl gm gn gp gq gr gs gt gu gw "
    "gy hk hm hn hr ht hu id ie il im in io iq ir is it je jm jo jp ke kg kh ki km kn kp kr kw ky "
    "kz la lb lc li lk lr ls lt lu lv ly ma mc md me mf mg mh mk ml mm mn mo mp mq mr ms mt mu mv "
    "mw mx my mz na nc ne nf ng ni nl no np nr nu nz om pa pe pf pg ph pk pl pm pn pr ps pt pw py "
    "qa re ro rs ru rw sa sb sc sd se sg sh si sj sk sl sm sn so sr ss st sv sx sy sz tc td tf tg "
    "th tj tk tl tm tn to tr tt tv tw tz ua ug um us uy uz va vc ve vg vi vn vu wf ws ye yt za zm "
    "zw"
).split()


def pictures():
    p = {}
    # makeBackground (World) and the screens' own backgrounds
    for n in ("wiese", "wiesedunkel", "profil", "spieltag", "training", "aufstellung"):
        p["background_" + n] = BACKGROUND
    # stadium level 1..5 (ClubStadion, Spieleinstieg5) and the club popup's stadium stage
    for i in range(1, 6):
        p["background_gebaeude_stadion%d" % i] = BACKGROUND
        p["vereinspopup_stadion%d" % i] = PICTURE
    # stadium extensions: "stadionausbau_icon_%d" % ausstattungid (ClubStadion1)
    for i in range(1, 31):
        p["stadionausbau_icon_%d" % i] = ICON
    # player heads: "spieler_" + portrait, portraits 1..240 (Globals.hairarr)
    for i in range(1, 241):
        p["spieler_%d" % i] = HEAD
    for c in COUNTRIES:
        p["flag_" + c] = FLAG
    # booster cards and symbols (World, MyBoosterCard, MyBoosterCard2)
    for i in range(4):
        p["booster_karte%d" % i] = CARD
    for n in ("ballkontrolle", "erfahrung", "fitness", "kopfball", "medizin", "schnelligkeit",
              "schusskraft", "spielpraxis", "spielstaerke", "standards", "talent", "torwart",
              "uebersicht", "vereinstreue", "zweikampf"):
        p["booster_symbol_" + n] = ICON
    for i in range(8):
        p["boosterpacks_paket%d" % i] = CARD
    # premium rows (MyPremiumZeile), friend rows (MyFreundFeindAdapter, MySuchenAdapter)
    for n in ("0", "1", "2", "3", "4", "5", "sponsor"):
        p["premium_row" + n] = ROW
    p["row_freunde"] = ROW
    for n in ("meister", "aufstieg", "klassenerhalt", "abstieg"):
        p["saisonwechsel_foto_" + n] = PICTURE
    for n in ("finanzen_investor", "fs_popup_berechnung", "popup_videoteaser", "sponsoren_vertrag",
              "spieleinstieg_manager", "transfermarkt_popupsuche"):
        p[n] = PICTURE
    return p


# SoundPlayer.loadSound
SOUNDS = [s + ".mp3" for s in (
    "live-stadionatmo", "general-atmo", "general-booster-anwenden", "general-booster-wheel",
    "general-button-premium", "general-button-standard", "general-button-switch",
    "training-button-premium", "training-button-standard", "training-levelup-attribut",
    "training-levelup-staerke", "training-skillbar-up", "live-anstoss", "live-abpfiff",
    "live-schuss1", "live-schuss2", "live-schuss3", "live-auswechslung", "live-foul",
    "live-halbzeit", "live-keintor1", "live-keintor2", "live-keintor3", "live-pass1",
    "live-pass2", "live-pass3", "live-tor")]


def png(width, height, shape, rgb):
    """An RGBA PNG: the colour over the whole picture, or a disc of it on transparency."""
    full = bytes(rgb) + b"\xff"
    clear = b"\0\0\0\0"
    rows = []
    r = min(width, height) / 2
    for y in range(height):
        if shape == "rect":
            row = full * width
        else:
            # the disc's span on this row, centred
            dy = y + 0.5 - height / 2
            half = (r * r - dy * dy) ** 0.5 if dy * dy < r * r else 0
            x0 = max(0, round(width / 2 - half))
            x1 = min(width, round(width / 2 + half))
            row = clear * x0 + full * (x1 - x0) + clear * (width - x1)
        rows.append(b"\0" + row)

    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff))

    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9))
            + chunk(b"IEND", b""))


def silent_mp3(frames=4):
    """MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono, all side info zero: about 0.1 s of
    silence."""
    frame = b"\xff\xfb\x90\xc4" + bytes(417 - 4)
    return frame * frames


def main():
    if len(sys.argv) != 2:
        sys.exit(__doc__)
    pics = pictures()
    with zipfile.ZipFile(sys.argv[1], "w", zipfile.ZIP_STORED) as z:
        for i, (name, (w, h, shape)) in enumerate(sorted(pics.items())):
            # hues a golden angle apart, so neighbouring names differ clearly
            r, g, b = colorsys.hsv_to_rgb((i * 0.618034) % 1, 0.6, 0.9)
            z.writestr(name + ".png", png(w, h, shape, (int(r * 255), int(g * 255), int(b * 255))))
        for name in SOUNDS:
            z.writestr(name, silent_mp3())


if __name__ == "__main__":
    main()
