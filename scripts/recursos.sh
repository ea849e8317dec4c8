#!/usr/bin/env bash
# Builds the app's Android resources with Debian's aapt2, as the Android Gradle plugin would:
# unpacks the AARs that Maven copied to target/aar, compiles and links their resources with the
# app's, writes each library's R class, the configuration Robolectric reads, and checks that the
# ids in the committed R.java hold. Called by pom.xml with the path of the android-all jar.
set -euo pipefail
android_all=$1
fw=/usr/share/android-framework-res/framework-res.apk
t=target
a=$t/aapt
rm -rf "$a" "$t/generated-sources/r"
mkdir -p "$a/aar" "$a/flat" "$a/android/res/values" "$t/classes" "$t/test-classes/com/android/tools" \
  "$t/generated-sources/r" "$t/assets"

# The AARs' classes: the app's next to its own, the test ones next to the tests.
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    d=$a/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
  done
done

# Each library's resources. aapt2 2.19 does not know <macro>: every one of them is a single
# ?attr/ reference, written in its place.
for d in "$a"/aar/*/; do
  [ -d "$d/res" ] || continue
  if grep -rqs '<macro ' "$d/res"; then
    perl -0pi -e 'BEGIN { for my $f (@ARGV) { open my $h, "<", $f; while (<$h>) { $m{$1} = $2 while /<macro name="([^"]+)">([^<]+)<\/macro>/g } } }
      s/^\s*<macro name="[^"]+">[^<]+<\/macro>\n//mg; s/\@macro\/([\w.]+)/$m{$1}/g' $(grep -rl '@macro/\|<macro ' "$d/res")
  fi
  aapt2 compile --dir "$d/res" -o "$a/flat/$(basename "$d").zip"
done
aapt2 compile --dir src/main/res -o "$a/app.zip"

# framework-res is API 29; the libraries also use attributes and colours of API 30 to 35. A small
# package "android" declares those with their real ids, read from android-all.
aapt2 dump resources "$fw" | grep -oE 'resource 0x[0-9a-f]+ (attr|color)/[A-Za-z0-9_.]+' | awk '{print $3}' > "$a/fw.txt"
{
  echo '<resources>'
  for type in attr color; do
    javap -constants -cp "$android_all" "android.R\$$type" | grep -oE 'int [A-Za-z0-9_]+ = [0-9]+' |
      awk -v type=$type '{printf "%s/%s %s\n", type, $2, $4}'
  done | awk 'NR == FNR { seen[$1]; next } !($1 in seen) { split($1, n, "/")
      if (n[1] == "attr") printf "  <attr name=\"%s\"/>\n", n[2]; else printf "  <color name=\"%s\">#ff000000</color>\n", n[2]
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", n[1], n[2], $2 }' "$a/fw.txt" -
  echo '</resources>'
} > "$a/android/res/values/values.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$a/android/AndroidManifest.xml"
aapt2 compile --dir "$a/android/res" -o "$a/android.zip"
aapt2 link -x -o "$a/android.apk" --manifest "$a/android/AndroidManifest.xml" "$a/android.zip"

# One link: the libraries as overlays, the app's resources last.
overlays=()
for f in "$a"/flat/*.zip; do overlays+=(-R "$f"); done
aapt2 link -o "$a/resources.ap_" -I "$fw" -I "$a/android.apk" --manifest src/main/AndroidManifest.xml \
  "${overlays[@]}" -R "$a/app.zip" --auto-add-overlay --non-final-ids --output-text-symbols "$a/R.txt"

# Each library's R, from its own R.txt with the ids of the link, as the Android Gradle plugin
# writes it; symbols that the link does not hold are left out.
for d in "$a"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  out=$t/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  awk -v pkg="$pkg" 'NR == FNR { k = $2 " " $3; $1 = $2 = $3 = ""; sub(/^ +/, ""); id[k] = $0; next }
    { k = $2 " " $3; if (!(k in id)) next
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      print "    public static " $1 " " $3 " = " id[k] ";" }
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    END { if (type != "") print "  }"; print "}" }' "$a/R.txt" <(sort -k2,2 -s "$d/R.txt") > "$out/R.java"
done

# Robolectric's binary resources.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$a/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.rendafen.lesusworld
EOF

# The committed R.java keeps its ids: each resource it names that the app defines must have the
# same id after the link (res/values/public.xml pins them).
awk 'function hex(s,   n, i) { n = 0; for (i = 3; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return n }
  NR == FNR { id[$2 " " $3] = hex($4); next }
  /static final class/ { type = $5 }
  /public static int/ { name = $4; v = $6; sub(/;/, "", v)
    if ((type " " name) in id && id[type " " name] != v) { printf "R.java: %s.%s is %d, the link gave %d\n", type, name, v, id[type " " name]; bad = 1 } }
  END { exit bad }' "$a/R.txt" src/main/java/com/rendafen/lesusworld/R.java
