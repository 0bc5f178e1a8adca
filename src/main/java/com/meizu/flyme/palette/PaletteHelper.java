/*
 * Picks one representative colour from a bitmap. extractDominantColor runs Palette with
 * HueRangeFilter and returns the vibrant swatch, otherwise the light-muted swatch, otherwise
 * computeDominantColor over all swatches. computeDominantColor sorts swatches by population and
 * merges those within 20 degrees of hue into the largest group. It prefers a dark leading group
 * and darkens a light one. The result is opaque black when there is no bitmap or no swatch.
 */
package com.meizu.flyme.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaletteHelper {

    private static final PopulationComparator sPopulationComparator = new PopulationComparator();

    public static class SwatchInfo {
        public int red;

        public int green;

        public int blue;

        public float hue;

        public float saturation;

        public float value;

        public int rgb;

        public int population;

        public int light;

        /**
         * Set once a swatch has started or joined a group, so it is never counted twice.
         */
        public boolean visited;

        public SwatchInfo(int red, int green, int blue, float hue, float saturation, float value, int rgb, int population) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.hue = hue;
            this.saturation = saturation;
            this.value = value;
            this.rgb = rgb;
            this.population = population;
            // HSV value above 0.5 counts as light: 0.6 gives 1, while exactly 0.5 gives 0.
            this.light = value > 0.5f ? 1 : 0;
            this.visited = false;
        }
    }

    public static int computeDominantColor(List<Palette.Swatch> swatchList) {
        int defaultColor = 0xFF000000;
        if (swatchList != null && !swatchList.isEmpty()) {

            float[] outHsv = new float[3];
            List<SwatchInfo> mSwatchInfos = new ArrayList<SwatchInfo>();
            List<SwatchInfo> dominantSwatchInfo = new ArrayList<SwatchInfo>();

            for (Palette.Swatch swatch : swatchList) {
                int rgb =  swatch.getRgb();
                int red = Color.red(rgb);
                int green = Color.green(rgb);
                int blue = Color.blue(rgb);
                Color.RGBToHSV(red, green, blue, outHsv);
                mSwatchInfos.add(new SwatchInfo(red, green, blue, outHsv[0], outHsv[1], outHsv[2], rgb, swatch.getPopulation()));
            }

            // Sorted by descending population, so each group's leader is the most populous swatch
            // still unvisited.
            Collections.sort(mSwatchInfos, sPopulationComparator);

            for (int i = 0; i < mSwatchInfos.size(); i++) {
                SwatchInfo swatch = mSwatchInfos.get(i);
                if (swatch.visited) {
                    continue;
                }
                swatch.visited = true;
                dominantSwatchInfo.add(swatch);
                for (int j = i+1; j < mSwatchInfos.size(); j++) {
                    SwatchInfo another = mSwatchInfos.get(j);
                    if (another.visited) {
                        continue;
                    }
                    // Each swatch is compared only with the leader, and hue wrap-around is
                    // ignored: hues 350 and 5 differ by 345 and stay apart. Example: a leader with
                    // hue 100 and population 50 absorbs a swatch with hue 115 and population 30,
                    // giving 80.
                    if (Math.abs(swatch.hue - another.hue) < 20) {
                        another.visited = true;
                        swatch.population += another.population;
                    }
                }
            }

            if (dominantSwatchInfo.size() > 0) {
                SwatchInfo dominantSwatch = dominantSwatchInfo.get(0);
                // A light leader gives way to the first later group whose doubled population
                // exceeds its own. With a leader of 100, a group of 40 (80) is passed over and a
                // group of 60 (120) is chosen. The chosen group may itself be light.
                if (dominantSwatch.light == 1) {
                    for (int i = 1; i < dominantSwatchInfo.size(); i++) {
                        if (dominantSwatch.population < dominantSwatchInfo.get(i).population * 2) {
                            dominantSwatch = dominantSwatchInfo.get(i);
                            break;
                        }
                    }
                }
                if (dominantSwatch.light == 1) {
                    // A light choice is darkened by 0.16 and then clamped: value 0.9 becomes 0.74,
                    // and saturation 0.1 is raised to 0.25.
                    dominantSwatch.value -= 0.16f;
                    outHsv[0] = dominantSwatch.hue;
                    outHsv[1] = clamp(dominantSwatch.saturation, 0.25f, 0.85f);
                    outHsv[2] = clamp(dominantSwatch.value, 0.13f, 0.85f);
                    defaultColor = Color.HSVToColor(outHsv);
                } else {
                    // A dark choice returns the leader's own rgb; merging changes only the
                    // population, not the colour.
                    defaultColor = dominantSwatch.rgb;
                }
            } else {
                defaultColor = 0xFF000000;
            }

            mSwatchInfos.clear();
            dominantSwatchInfo.clear();
        }
        return defaultColor;
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int extractDominantColor(Bitmap bitmap) {
        int defaultColor = 0xFF000000;
        if (bitmap != null) {
            // generate() runs synchronously on the calling thread.
            Palette palette = Palette.from(bitmap).addFilter(HueRangeFilter.INSTANCE).generate();
            if (palette.getVibrantSwatch() != null) {
                defaultColor = palette.getVibrantSwatch().getRgb();
            } else if (palette.getLightMutedSwatch() != null) {
                defaultColor = palette.getLightMutedSwatch().getRgb();
            } else {
                defaultColor = computeDominantColor(palette.getSwatches());
            }
        }
        return defaultColor;
    }

    private static class PopulationComparator implements Comparator<SwatchInfo> {

        public int compare(SwatchInfo swatch1, SwatchInfo swatch2) {
            return comparePopulation(swatch1, swatch2);
        }

        public int comparePopulation(SwatchInfo swatch1, SwatchInfo swatch2) {
            // Reversed subtraction sorts larger populations first.
            return swatch2.population - swatch1.population;
        }
    }
}
