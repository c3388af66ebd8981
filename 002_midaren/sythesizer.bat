#!/bin/sh
# PGPT's speech glue (a POSIX sh script despite its name, found on PATH as BatchSynthesizer runs
# it): speaks the phonetic text of the UTF-16 file $1 through Louro, run from 001_louro where its
# sound bank is.
here=$(cd "$(dirname "$0")" && pwd)
cd "$here/../001_louro" && exec java -jar target/louro.jar -ifile -osound "-f$1"
