#!/usr/bin/env bash
# Builds the jars, lays out the game folder run/ (mods/ with insanity_wrapper and the sample mods) and starts the
# game there through the stand-in launcher. Whatever else run/ holds (options.txt, other mods) is kept. The mapping
# cache is filled from stubs/mappings, as a download would fill it.
# ./start.sh --data makes a data run instead: the mods' data providers write into run/generated.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mkdir -p run/mods "$HOME/.insanity-wrapper/mappings"
cp stubs/mappings/* "$HOME/.insanity-wrapper/mappings/"
cp insanity_wrapper/target/insanity_wrapper-1.0.0.jar koalas_and_eucalyptus/target/koalas_and_eucalyptus-1.0.0.jar flowermod/target/flowermod-1.0.0.jar \
    swordmod/target/swordmod-1.0.0.jar run/mods/
cd run
exec java -Duser.home="$HOME" -cp "../stubs/launcher/target/stubs-launcher-1.0.0.jar:../stubs/launcher/target/lib/*" \
    launcher.HostLauncher --gameJar ../stubs/game/target/stubs-game-1.0.0.jar "$@"
