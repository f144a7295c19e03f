#!/usr/bin/env bash
# Start command: builds what is missing, starts the content server stand-in and the licensing
# server stand-in on free ports of this machine, installs the macOS program stand-ins
# (stubs/macos/*) into /usr/bin where the machine lacks them, then runs the installer
# (io.bellavia.license.QKIIceInstaller) pointed at the stand-ins. The stand-ins stop when the
# installer exits. Needs a display (e.g. DISPLAY=:55 with Xvfb :55).
set -euo pipefail
cd "$(dirname "$0")/.."

# Build if needed (the classpath file is the stamp of the last build)
if [ ! -f target/classpath.txt ] || [ -n "$(find src/main stubs/java pom.xml -newer target/classpath.txt -print -quit)" ]; then
	mvn -B -q -DskipTests compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
fi
cp="target/classes:$(cat target/classpath.txt)"

# The product placeholder the content stand-in serves (shipped; rebuilt when deleted)
if [ ! -f stubs/content/IceIT.jar ]; then
	build=$(mktemp -d)
	javac --release 17 -d "$build" stubs/product/iceit/IceIT.java
	printf 'Implementation-Version: 1.0.0.0\n' > "$build/MANIFEST.MF"
	jar cfme stubs/content/IceIT.jar "$build/MANIFEST.MF" iceit.IceIT -C "$build" iceit
	rm -rf "$build"
fi

# macOS program stand-ins, where missing
if [ -d stubs/macos ]; then
	for program in stubs/macos/*; do
		[ -e "/usr/bin/$(basename "$program")" ] || install -m 755 "$program" /usr/bin/
	done
fi

# Stand-ins: they print the settings that point the installer at them
settings=$(mktemp)
java -cp "$cp" standin.StandIns stubs/content > "$settings" &
standins=$!
trap 'kill $standins 2>/dev/null; rm -f "$settings"' EXIT
until [ "$(grep -c '^-Dqki\.' "$settings")" -eq 2 ]; do
	kill -0 $standins 2>/dev/null || { echo "the stand-ins did not start" >&2; exit 1; }
	sleep 0.2
done

java $(cat "$settings") -cp "$cp" io.bellavia.license.QKIIceInstaller "$@"
