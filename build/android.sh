#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that Maven copied to target/aar into
# target/classes, rewrites OneSignal's support-library references to androidx with jetifier, and
# has Debian's aapt make R (for the app and each library package) and the resource apk that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/r && mkdir -p $T/aar-x $T/classes $T/r
cat > $T/Jetify.java <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;
public class Jetify {
	public static void main(String[] args) {
		Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null)
			.transform(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false);
	}
}
JAVA
res=() packages=()
for aar in $T/aar/*.aar; do
	d=$T/aar-x/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$d"
	if [[ $d == *OneSignal* ]]; then
		java -cp "$(cat $T/classpath.txt)" $T/Jetify.java "$d/classes.jar" "$d/jetified.jar"
		mv "$d/jetified.jar" "$d/classes.jar"
	fi
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
	done
	if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# aapt1 reads none of these aapt2-era forms: <id name="x"/> in values, format= on an android: attr,
# and "@id/x" before its "@+id/x" in a layout.
find $T/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
	-e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
	-e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find $T/aar-x -path '*/res/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r -F $T/resources.apk
