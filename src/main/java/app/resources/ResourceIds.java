/*
 * Holds fixed integer tables: named int constants that give positions, and int arrays of ids that
 * those positions select from. There are no methods, no instance state and no required order of
 * calls; the only work done at class load is building the arrays. A reader picks an array and
 * reads one element with a matching constant, so that constant must be less than the array's
 * length. The int fields are compile-time constants, so their values are copied into each class
 * that uses them when that class is compiled, and changing one here means recompiling those users.
 */
package app.resources;

// Styleable attribute indices and the attribute id arrays they index into.
public final class ResourceIds {
    /**
     * Plain-letter constants form two runs: indexA to indexC give 1 to 3, and indexI to indexX
     * give 0 to 15, with indexZ back at 0. Equal values such as indexA and indexJ (both 1) can
     * name slots in different arrays, so one cannot stand in for the other just because the
     * numbers match.
     */
    public static final int indexA = 1;
    /**
     * The suffix-2 constants here rise by one per letter, from 16 at indexA2 to 27 at indexL2, so
     * any array read with indexL2 needs at least 28 entries.
     */
    public static final int indexA2 = 16;
    public static final int indexB = 2;
    /**
     * Suffix-0 values restart at 0 at indexB0, indexI0, indexZ0, indexLi0 and indexLw0. The suffix
     * alone therefore does not tell which array a constant belongs to.
     */
    public static final int indexB0 = 0;
    public static final int indexB2 = 17;
    public static final int indexC = 3;
    public static final int indexC0 = 1;
    public static final int indexC2 = 18;
    public static final int indexD0 = 2;
    /**
     * Suffix-1 values also restart: 0 to 2 from indexD1 to indexF1, then 0 to 15 from indexK1 to
     * indexZ1.
     */
    public static final int indexD1 = 0;
    public static final int indexD2 = 19;
    public static final int indexE1 = 1;
    public static final int indexE2 = 20;
    public static final int indexF1 = 2;
    public static final int indexF2 = 21;
    public static final int indexG2 = 22;
    public static final int indexH2 = 23;
    public static final int indexI = 0;
    public static final int indexI0 = 0;
    public static final int indexI2 = 24;
    public static final int indexJ = 1;
    public static final int indexJ0 = 1;
    public static final int indexJ2 = 25;
    public static final int indexK = 2;
    public static final int indexK0 = 2;
    public static final int indexK1 = 0;
    public static final int indexK2 = 26;
    public static final int indexL = 3;
    public static final int indexL0 = 3;
    public static final int indexL1 = 1;
    public static final int indexL2 = 27;
    public static final int indexM = 4;
    public static final int indexM0 = 4;
    public static final int indexM1 = 2;
    public static final int indexN = 5;
    public static final int indexN0 = 5;
    public static final int indexN1 = 3;
    /**
     * After reaching 27 at indexL2, the suffix-2 values drop back to 0 here, and indexN2 to
     * indexP2 form a three-slot run of 0, 1, 2.
     */
    public static final int indexN2 = 0;
    public static final int indexO = 6;
    public static final int indexO0 = 6;
    public static final int indexO1 = 4;
    public static final int indexO2 = 1;
    public static final int indexP = 7;
    public static final int indexP0 = 7;
    public static final int indexP1 = 5;
    public static final int indexP2 = 2;
    public static final int indexQ = 8;
    public static final int indexQ0 = 8;
    public static final int indexQ1 = 6;
    public static final int indexR = 9;
    public static final int indexR0 = 9;
    public static final int indexR1 = 7;
    public static final int indexS = 10;
    public static final int indexS0 = 10;
    public static final int indexS1 = 8;
    public static final int indexT = 11;
    public static final int indexT0 = 11;
    public static final int indexT1 = 9;
    public static final int indexU = 12;
    public static final int indexU0 = 12;
    public static final int indexU1 = 10;
    public static final int indexV = 13;
    public static final int indexV0 = 13;
    public static final int indexV1 = 11;
    public static final int indexW = 14;
    public static final int indexW0 = 14;
    public static final int indexW1 = 12;
    public static final int indexX = 15;
    public static final int indexX0 = 15;
    public static final int indexX1 = 13;
    public static final int indexY1 = 14;
    public static final int indexZ = 0;
    public static final int indexZ0 = 0;
    /**
     * At 15, indexZ1 is the highest suffix-1 value in its run, so the array it reads needs at
     * least 16 entries.
     */
    public static final int indexZ1 = 15;
    /**
     * Constants prefixed with L follow the same lettered scheme as the plain ones, again with
     * several restarts at 0, such as indexLg1, indexLh and indexLp.
     */
    public static final int indexLa0 = 1;
    public static final int indexLa1 = 1;
    public static final int indexLa2 = 16;
    public static final int indexLb2 = 17;
    public static final int indexLc2 = 18;
    public static final int indexLd2 = 19;
    public static final int indexLe2 = 20;
    public static final int indexLf2 = 21;
    public static final int indexLg1 = 0;
    public static final int indexLg2 = 22;
    public static final int indexLh = 0;
    public static final int indexLh1 = 1;
    public static final int indexLh2 = 23;
    public static final int indexLi = 1;
    public static final int indexLi0 = 0;
    public static final int indexLi1 = 2;
    public static final int indexLi2 = 24;
    public static final int indexLj = 2;
    public static final int indexLj0 = 1;
    public static final int indexLj1 = 3;
    public static final int indexLk = 3;
    public static final int indexLk0 = 2;
    public static final int indexLk1 = 4;
    public static final int indexLl = 4;
    public static final int indexLl0 = 3;
    public static final int indexLl1 = 5;
    /**
     * Suffix-2 values restart at 0 here and climb to 15 at indexLz2.
     */
    public static final int indexLl2 = 0;
    public static final int indexLm = 5;
    public static final int indexLm0 = 4;
    public static final int indexLm1 = 6;
    public static final int indexLm2 = 1;
    public static final int indexLn0 = 5;
    public static final int indexLn1 = 7;
    public static final int indexLn2 = 2;
    public static final int indexLo0 = 6;
    public static final int indexLo1 = 8;
    public static final int indexLo2 = 3;
    public static final int indexLp = 0;
    public static final int indexLp0 = 7;
    public static final int indexLp1 = 9;
    public static final int indexLp2 = 4;
    public static final int indexLq = 1;
    public static final int indexLq0 = 8;
    public static final int indexLq1 = 10;
    public static final int indexLq2 = 5;
    public static final int indexLr0 = 9;
    public static final int indexLr1 = 11;
    public static final int indexLr2 = 6;
    public static final int indexLs0 = 10;
    public static final int indexLs2 = 7;
    public static final int indexLt0 = 11;
    public static final int indexLt2 = 8;
    public static final int indexLu0 = 12;
    public static final int indexLu2 = 9;
    public static final int indexLv2 = 11;
    public static final int indexLw0 = 0;
    public static final int indexLw2 = 12;
    public static final int indexLx1 = 0;
    public static final int indexLx2 = 13;
    public static final int indexLy2 = 14;
    public static final int indexLz = 0;
    public static final int indexLz1 = 0;
    public static final int indexLz2 = 15;
    /**
     * Holds 29 ids, so valid positions run from 0 to 28, and its values rise from left to right.
     * Inserting an id anywhere but the end shifts every later position, and any constant that
     * names one of those positions must change with it. Declaring the array final fixes only the
     * reference: its elements can still be written, and every reader shares this one array object.
     */
    public static final int[] attrIdsA = new int[]{2130968641, 2130968642, 2130968643, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968796, 2130968814, 2130968815, 2130968850, 2130968931, 2130968937, 2130968942, 2130968943, 2130968946, 2130968959, 2130968970, 2130969068, 2130969143, 2130969187, 2130969192, 2130969193, 2130969264, 2130969267, 2130969346, 2130969356};
    /**
     * A single-element array accepts only position 0. Its one id is also the first element of
     * attrIdsE0 and attrIdsF0b, but each of these is a separate array object.
     */
    public static final int[] attrIdsB = new int[]{16842931};
    /**
     * Holds the same id as the first entry of attrIdsUpperE, which is at position 0 in both
     * arrays.
     */
    public static final int[] attrIdsC = new int[]{16843071};
    /**
     * Five of these six ids also appear in attrIdsA, but at other positions. For example,
     * 2130968931 sits at position 3 here and at position 13 in attrIdsA, so a position valid for
     * one array does not pick the same id in the other.
     */
    public static final int[] attrIdsD = new int[]{2130968641, 2130968642, 2130968736, 2130968931, 2130969267, 2130969356};
    public static final int[] attrIdsE = new int[]{2130968858, 2130968960};
    public static final int[] attrIdsF = new int[]{16842994, 2130968682, 2130968685, 2130969057, 2130969058, 2130969139, 2130969233, 2130969235};
    public static final int[] attrIdsG = new int[]{16842964, 16843919, 16844096, 2130968850, 2130968860, 2130969049};
    public static final int[] attrIdsN = new int[]{2130969253, 2130969254, 2130969255, 2130969256};
    public static final int[] attrIdsO = new int[]{2130969047, 2130969048};
    public static final int[] attrIdsR = new int[]{16843033, 2130969247, 2130969344, 2130969345};
    public static final int[] attrIdsS = new int[]{16843074, 2130969341, 2130969342, 2130969343};
    public static final int[] attrIdsT = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 21 ids at positions 0 to 20. The one small value comes first, ahead of the large ones,
     * keeping the rising order.
     */
    public static final int[] attrIdsU = new int[]{16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968823, 2130968824, 2130968825, 2130968826, 2130968828, 2130968829, 2130968830, 2130968831, 2130968880, 2130968912, 2130968921, 2130968982, 2130969051, 2130969306, 2130969333};
    /**
     * The longest table in the class. Its two small values lead and the large ones follow in
     * rising order. The largest, 2130969407, is still below Integer.MAX_VALUE (2147483647), so
     * every literal here fits in an int.
     */
    public static final int[] attrIdsV = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968633, 2130968660, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968689, 2130968690, 2130968701, 2130968706, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968753, 2130968779, 2130968810, 2130968811, 2130968812, 2130968816, 2130968818, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838, 2130968942, 2130968957, 2130969053, 2130969054, 2130969055, 2130969056, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969165, 2130969166, 2130969167, 2130969186, 2130969188, 2130969197, 2130969198, 2130969199, 2130969200, 2130969219, 2130969220, 2130969221, 2130969222, 2130969243, 2130969244, 2130969272, 2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969324, 2130969325, 2130969329, 2130969330, 2130969360, 2130969361, 2130969362, 2130969363, 2130969389, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407};
    public static final int[] attrIdsW = new int[]{2130968644, 2130968868, 2130968869, 2130968870, 2130968871, 2130968938};
    public static final int[] attrIdsX = new int[]{2130968850, 2130968964, 2130968966, 2130968968, 2130968969, 2130968973, 2130968974, 2130968975, 2130968979, 2130969119};
    public static final int[] attrIdsY = new int[]{2130968651, 2130968652, 2130968654, 2130968655};
    public static final int[] attrIdsUpperD = new int[]{2130968620};
    public static final int[] attrIdsUpperE = new int[]{16843071, 16843072, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776};
    /**
     * Holds 34 ids at positions 0 to 33. The five small values come first, then the large ones in
     * rising order.
     */
    public static final int[] attrIdsUpperF = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968721, 2130968722, 2130968723, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968936, 2130968947, 2130968951, 2130969207, 2130969230, 2130969331, 2130969334};
    public static final int[] attrIdsUpperG = new int[]{2130968702, 2130968717, 2130968718, 2130968719, 2130969236, 2130969237};
    public static final int[] attrIdsUpperH = new int[]{2130968739, 2130968740, 2130968777, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969213, 2130969215, 2130969258, 2130969346, 2130969347, 2130969359};
    public static final int[] attrIdsUpperY = new int[]{2130968991, 2130968992};
    public static final int[] attrIdsB0 = new int[]{16843173, 16843551, 16844359, 2130968621, 2130968978};
    public static final int[] attrIdsC0 = new int[]{16843015, 2130968680, 2130968691, 2130968692};
    public static final int[] attrIdsD0 = new int[]{2130968977, 2130969257};
    public static final int[] attrIdsE0 = new int[]{16842931, 2130968988, 2130968989, 2130968990, 2130969035, 2130969044, 2130969045};
    /**
     * These two ids are also positions 0 and 1 of attrIdsB1b, so for these two entries a position
     * picks the same id in both arrays.
     */
    public static final int[] attrIdsF0 = new int[]{2130968663, 2130968664};
    public static final int[] attrIdsG0 = new int[]{2130968630, 2130968631, 2130968646, 2130968741, 2130968827, 2130968926, 2130969242, 2130969336};
    public static final int[] attrIdsH0 = new int[]{2130968644, 2130968645, 2130968659, 2130968850, 2130968872, 2130968873, 2130968936, 2130968945, 2130969097, 2130969190, 2130969207, 2130969230, 2130969386};
    public static final int[] attrIdsV0 = new int[]{2130968650};
    public static final int[] attrIdsX0 = new int[]{16842927, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968971, 2130969052};
    public static final int[] attrIdsY0 = new int[]{2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919};
    public static final int[] attrIdsZ0 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968911, 2130968920, 2130968921, 2130968922, 2130969382};
    public static final int[] attrIdsA0 = new int[]{16843017, 16843264, 2130968924};
    public static final int[] attrIdsE0b = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968815, 2130968817, 2130969118, 2130969229};
    public static final int[] attrIdsF0b = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrIdsG0b = new int[]{16843436, 16843437};
    /**
     * Holds 16 ids at positions 0 to 15. The four small values at positions 0 to 3 precede the
     * large ones.
     */
    public static final int[] attrIdsH0b = new int[]{16843191, 16843192, 16843193, 16843194, 2130968644, 2130968645, 2130968781, 2130968946, 2130968948, 2130968949, 2130968950, 2130968952, 2130968953, 2130969207, 2130969259, 2130969261};
    /**
     * Holds the same two ids as positions 14 and 15 of attrIdsH0b, in the same order, but here
     * they sit at positions 0 and 1.
     */
    public static final int[] attrIdsY0b = new int[]{2130969259, 2130969261};
    /**
     * Holds 32 ids at positions 0 to 31. It begins with the two ids of attrIdsF0, and position 16
     * holds 2130969239, which is also the first entry of attrIdsB1.
     */
    public static final int[] attrIdsB1b = new int[]{2130968663, 2130968664, 2130968710, 2130968720, 2130968724, 2130968742, 2130968743, 2130968749, 2130968750, 2130968752, 2130968838, 2130968891, 2130969091, 2130969092, 2130969144, 2130969214, 2130969239, 2130969297, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969321, 2130969326, 2130969327, 2130969332};
    public static final int[] attrIdsC1b = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrIdsD1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968612, 2130968622, 2130968765, 2130968952, 2130968953, 2130969148, 2130969228, 2130969364};
    public static final int[] attrIdsE1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969189, 2130969262};
    public static final int[] attrIdsF1 = new int[]{16842964, 16842973, 16843039, 2130968850, 2130968930, 2130968964, 2130968965, 2130968967, 2130968969, 2130968972, 2130968975, 2130969119};
    public static final int[] attrIdsS1 = new int[]{16843126, 16843465, 2130969159};
    /**
     * Like the other one-element arrays (attrIdsB, attrIdsC, attrIdsUpperD, attrIdsV0, attrIdsW1
     * and attrIdsY1), this accepts only position 0.
     */
    public static final int[] attrIdsT1 = new int[]{2130969252};
    public static final int[] attrIdsU1 = new int[]{2130969161, 2130969164};
    public static final int[] attrIdsV1 = new int[]{16842948, 16842987, 16842993, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968987, 2130969206, 2130969241, 2130969248};
    public static final int[] attrIdsW1 = new int[]{2130968961};
    public static final int[] attrIdsY1 = new int[]{2130968653};
    public static final int[] attrIdsA1 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968729, 2130968757, 2130968804, 2130968927, 2130968954, 2130968984, 2130969194, 2130969195, 2130969217, 2130969218, 2130969263, 2130969268, 2130969391};
    public static final int[] attrIdsB1 = new int[]{2130969239, 2130969240};
    public static final int[] attrIdsC1 = new int[]{16843039, 2130968850, 2130969094};
    public static final int[] attrIdsG1 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969187};
    public static final int[] attrIdsH1 = new int[]{16843044, 16843045, 16843074, 2130969232, 2130969245, 2130969270, 2130969271, 2130969273, 2130969338, 2130969339, 2130969340, 2130969368, 2130969369, 2130969370};
    public static final int[] attrIdsI1 = new int[]{16842754, 16842994, 16843087};
    /**
     * Holds 25 ids at positions 0 to 24. They are mostly consecutive, but 2130969286 is absent, so
     * from 2130969287 onward a position is no longer the id minus 2130969274.
     */
    public static final int[] attrIdsJ1 = new int[]{2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299, 2130969300};
    /**
     * Holds 16 ids at positions 0 to 15. The twelve small values come first, then four large ones.
     */
    public static final int[] attrIdsJ2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968912, 2130968921, 2130969306, 2130969333};
    /**
     * Holds 28 ids, so 27 is its last valid position, which is the highest value any suffix-2
     * constant reaches.
     */
    public static final int[] attrIdsK2 = new int[]{16842906, 16843088, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968782, 2130968783, 2130968784, 2130968785, 2130968854, 2130968855, 2130968932, 2130968933, 2130968934, 2130968939, 2130968940, 2130968941, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172};
    public static final int[] attrIdsM2 = new int[]{16842804, 2130968851, 2130968852};
    /**
     * Holds 30 ids at positions 0 to 29, in rising order. It shares several ids with attrIdsA,
     * such as the run from 2130968766 to 2130968771, though at other positions.
     */
    public static final int[] attrIdsQ2 = new int[]{16842927, 16843072, 2130968681, 2130968737, 2130968738, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130969068, 2130969069, 2130969095, 2130969119, 2130969141, 2130969142, 2130969187, 2130969264, 2130969265, 2130969266, 2130969346, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355};
    public static final int[] attrIdsR2 = new int[]{16842752, 16842970, 2130969162, 2130969163, 2130969335};
    public static final int[] attrIdsS2 = new int[]{16842964, 2130968644, 2130968645};
    /**
     * Positions are counted inside each array rather than across the class, so adding a new array
     * after this one leaves every existing constant valid.
     */
    public static final int[] attrIdsT2 = new int[]{16842960, 16842994, 16842995};
}
